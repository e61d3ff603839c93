/*
 * Shows the signed-in doctor's profile and call statistics from the server, and lets the doctor
 * replace the profile picture with a camera photo. Each onResume refetches the profile through
 * getDoctorProfile, which fills the text views and loads the avatar with caching turned off.
 * Tapping the picture card goes through the permissions dispatcher to showCamera and openCamera,
 * which has the camera app write to capture.jpg in external storage. onActivityResult then either
 * uploads that file directly or first shrinks it in ResizeImage, whose onPostExecute starts
 * uploadProfilePicture. The fields width, height and image_to_upload carry the state between these
 * steps.
 */
package com.fenvitix.volunteer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.DoctorsProfilePojo;
import com.fenvitix.volunteer.models.ProfilePictureUploadPojo;
import com.fenvitix.volunteer.utils.Helper;
import com.fenvitix.volunteer.utils.MyDialogs;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import permissions.dispatcher.PermissionRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorProfileActivity extends AppCompatActivity {
    /**
     * Points at the activity itself and is the Context used for preferences, dialogs and toasts,
     * including inside the network callbacks.
     */
    private Context context = this;


    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.drNameTV)
    TextView drNameTV;
    @BindView(R.id.drEmailTV)
    TextView drEmailTV;
    @BindView(R.id.drMobileTV)
    TextView drMobileTV;
    @BindView(R.id.editProfileTV)
    TextView editProfileTV;
    @BindView(R.id.editProfileCV)
    CardView editProfileCV;
    @BindView(R.id.averagePatientTimeTV)
    TextView averagePatientTimeTV;
    @BindView(R.id.totalOnlineCallTV)
    TextView totalOnlineCallTV;
    @BindView(R.id.profilePicUpdateCV)
    CardView profilePicUpdateCV;
    @BindView(R.id.rankTV)
    TextView rankTV;
    @BindView(R.id.totalReceivedCallTV)
    TextView totalReceivedCallTV;
    @BindView(R.id.totalPrescriptionTV)
    TextView totalPrescriptionTV;
    @BindView(R.id.drBMDCTV)
    TextView drBMDCTV;
    @BindView(R.id.drOrgOrHospitalTV)
    TextView drOrgOrHospitalTV;
    @BindView(R.id.drAddressTV)
    TextView drAddressTV;
    @BindView(R.id.drDepartmentTV)
    TextView drDepartmentTV;
    @BindView(R.id.drPositionTV)
    TextView drPositionTV;


    /**
     * This is the request code given to startActivityForResult and checked in onActivityResult.
     */
    final static int REQUEST_IMAGE_CAPTURE = 1;
    @BindView(R.id.profilePicIV)
    CircleImageView profilePicIV;
    /**
     * Shared by both network calls: it is shown before each enqueue and closed in both onResponse
     * and onFailure, so every request path dismisses it.
     */
    private MyDialogs myProgress;
    /**
     * Set by openCamera. It stays null if creating the file throws, and then the camera is not
     * launched.
     */
    private File photoFile;
    /**
     * Target size computed in onActivityResult and read by ResizeImage on its background thread,
     * so it must be set before that task runs.
     */
    private int width, height;
    /**
     * The file that uploadProfilePicture sends and ResizeImage overwrites. It is null until
     * openCamera has prepared capture.jpg.
     */
    private File image_to_upload = null;
    /**
     * Read once in onCreate from the "mobile" preference.
     */
    private String  mobileNo;
    private ApiInterface apiInterface;
    private RequestBody mobileNoR;

    /**
     * Entry point the dispatcher calls once both camera and storage permissions are granted.
     */
    void showCamera() {
        openCamera();
    }

    /**
     * Allow calls request.proceed, which asks the system again. Deny calls request.cancel, which
     * ends in showDeniedForCamera.
     */
    void showRationaleForCamera(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage("All Permissions are Mandatory. Please Allow all permissions.")
                .setPositiveButton("Allow", (dialog, button) -> request.proceed())
                .setNegativeButton("Deny", (dialog, button) -> request.cancel())
                .show();
    }

    void showDeniedForCamera() {
        Toasty.warning(this, "All Permissions are Mandatory. Please Allow all permissions.", Toast.LENGTH_SHORT, true).show();
    }

    /**
     * Used after the user has chosen not to be asked again. The system dialog will no longer
     * appear, so this opens the app's details screen in Settings, where the permissions can be
     * granted by hand.
     */
    void showNeverAskForCamera() {
        Toasty.warning(this, "All Permissions are Mandatory. Please Allow All Permissions From App Settings.", Toast.LENGTH_SHORT, true).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the dispatcher can match its request code and route to
        // showCamera or to one of the denial handlers.
        DoctorProfileActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_profile);
        ButterKnife.bind(this);
        tvTitle.setText("Doctor Profile");
        // Default VM policy so the file:// URI can be handed to the camera app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Helper.whiteStatusBar(context);
        apiInterface = ApiClient.getClient();
        myProgress = new MyDialogs(context);
        // Read here rather than on each upload, so a change to the preference is picked up only
        // when the activity is recreated.
        mobileNo=Helper.getStringPref(context, "mobile");


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means the values edited in EditProfile show up on return.
        getDoctorProfile();
    }

    /**
     * Precondition: image_to_upload must point at the captured file. The picture is sent with the
     * stored token. On a body code of 200, the returned avatar URL is saved to the "avatar"
     * preference and the view shows the local file.
     */
    public void uploadProfilePicture(){
        myProgress.showPorgressDialog("Please Wait...");
        mobileNoR=RequestBody.create(MediaType.parse("text/plain"), mobileNo);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), image_to_upload);
        // The server receives the file under the form field "avatar", using the local file name,
        // which is capture.jpg.
        MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", image_to_upload.getName(), requestFile);
        apiInterface.uploadProfilePic(Helper.getToken(context),body).enqueue(new Callback<ProfilePictureUploadPojo>() {
            @Override
            public void onResponse(Call<ProfilePictureUploadPojo> call, Response<ProfilePictureUploadPojo> response) {
                myProgress.closeProgressDialog();
                if(response.isSuccessful()){
                    ProfilePictureUploadPojo responseData = response.body();

                    // This is the code inside the response body, separate from the HTTP status.
                    // Any value other than 200 goes to Helper.handleCode together with the
                    // server's message.
                    if(responseData.getCode()==200){
                        Toasty.success(context, "Updated", Toast.LENGTH_LONG, true).show();
                        Helper.setStringPref(context,"avatar",responseData.getData().getAvatar());
                        try{
                            // Decodes the file that was just uploaded, so the picture changes
                            // without downloading it again. A decode failure is only logged.
                            Bitmap myBitmap = BitmapFactory.decodeFile(image_to_upload.getAbsolutePath());
                            profilePicIV.setImageBitmap(myBitmap);
                        }
                        catch (Exception e){
                            Log.e("DoctorProfileActivity", "onResponse: "+e.getLocalizedMessage() );
                        }
                    }
                    else {
                        Helper.handleCode(context,responseData.getCode(),responseData.getMsg());
                    }
                }
                else {
                    // The HTTP request itself failed: the toast shows the status code and the
                    // reason phrase.
                    Toasty.error(context,""+response.code()+" "+response.message()+"\n"+"Please Try Again Later...",Toast.LENGTH_LONG,true).show();
                }
            }

            @Override
            public void onFailure(Call<ProfilePictureUploadPojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                // Try Again resends the same file by calling uploadProfilePicture again. Cancel
                // closes the activity.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                uploadProfilePicture();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Acts only on the capture request, and only when the user kept the photo. A cancelled
        // capture does nothing here.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The camera wrote the full-size image to the path given as EXTRA_OUTPUT in
            // openCamera, so the file is decoded instead of reading data from the returned intent.
            Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/capture.jpg");
            getResizedBitmap(myBitmap, 450);
            // Stored in fields because ResizeImage reads the final size from them.
            width = myBitmap.getWidth();
            height = myBitmap.getHeight();

            Log.e("width height", width + " " + height);
            boolean ifResized = false;
            // Scale the longer side down to 1024 while keeping the aspect ratio
            if (width > 1024 || height > 1024) {
                if (width > height) {
                    // Landscape example: 4000x3000 gives height 3000/4000*1024 = 768 and width
                    // 1024.
                    height = (int) (height / (width * 1.0) * 1024);
                    width = 1024;

                    Log.e("1 width height", width + " " + height);
                    ifResized = true;

                } else {
                    // Portrait example: 3000x4000 gives width 3000/4000*1024 = 768 and height
                    // 1024. A square image larger than 1024 also takes this branch and becomes
                    // 1024x1024.
                    width = (int) (width / (height * 1.0) * 1024);
                    height = 1024;

                    Log.e("2 width height", width + " " + height);
                    ifResized = true;

                }
            }

            // A photo with both sides at most 1024 is uploaded exactly as the camera saved it.
            if (ifResized) {
                new ResizeImage().execute(myBitmap);
            } else {
                // A resized picture is uploaded once ResizeImage has rewritten the file.
                uploadProfilePicture();
            }
        }
    }

    /**
     * Scales to the given width and derives the height with integer arithmetic to keep the aspect
     * ratio. For example, 4000x3000 at width 450 gives 450*3000/4000 = 337. The source width must
     * be non-zero.
     */
    public Bitmap getResizedBitmap(Bitmap image, int bitmapWidth) {
        int width = image.getWidth();
        int height = image.getHeight();
        int newHeight = bitmapWidth * height / width;
        Matrix matrix = new Matrix();
        matrix.postScale((float) bitmapWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
    }

    /**
     * Rotation is reset before loading, the progress dialog is shown, and the profile is requested
     * with the stored token.
     */
    private void getDoctorProfile() {
        profilePicIV.setRotation(0);
        myProgress.showPorgressDialog("Please Wait...");
        apiInterface.getDoctorProfile(Helper.getToken(context)).enqueue(new Callback<DoctorsProfilePojo>() {
            @Override
            public void onResponse(Call<DoctorsProfilePojo> call, Response<DoctorsProfilePojo> response) {
                myProgress.closeProgressDialog();
                if(response.isSuccessful()){
                    DoctorsProfilePojo responseData = response.body();
                    // Name, email and mobile are set without a null check. The optional fields
                    // below are set only when present, so otherwise the layout's existing text
                    // stays.
                    if(responseData.getCode()==200){
                        drNameTV.setText(responseData.getData().getProfile().getName());
                        drEmailTV.setText(responseData.getData().getProfile().getEmail());
                        drMobileTV.setText(responseData.getData().getProfile().getMobile());
                        // The stored avatar preference is overwritten only when the server returns
                        // one.
                        if (responseData.getData().getProfile().getAvatar() != null) {
                            Helper.setStringPref(context,"avatar",responseData.getData().getProfile().getAvatar());
                        }

                        // Both cache policies are turned off, so a newly uploaded picture shows
                        // even if its URL is unchanged. The demo picture is shown while loading
                        // and if loading fails.
                        Picasso.get()
                                .load(responseData.getData().getProfile().getAvatar())
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .placeholder(getResources().getDrawable(R.drawable.demo_profile_pic))
                                .error(getResources().getDrawable(R.drawable.demo_profile_pic))
                                .into(profilePicIV);
                        if (responseData.getData().getProfile().getAvatar() != null) {
                            profilePicIV.setRotation(0);
                        }else {
                            profilePicIV.setRotation(0);
                        }


                        // Call statistics can be absent. The average time is shown as
                        // minutes:seconds and the total as hours:minutes:seconds.
                        if (responseData.getData().getCallStats() != null) {
                            if (responseData.getData().getCallStats().getAvgTime() != null) {
                                averagePatientTimeTV.setText(getMinuteSecond(responseData.getData().getCallStats().getAvgTime()));
                            }
                            if (responseData.getData().getCallStats().getTotalTime() != null) {
                                totalOnlineCallTV.setText(getHourMinuteSecond(responseData.getData().getCallStats().getTotalTime()));
                            }
                        }

                        if (responseData.getData().getProfile().getRank() != null) {
                            rankTV.setText(responseData.getData().getProfile().getRank());
                        }
                        if (responseData.getData().getCallStats() != null) {
                            // Shows the answered-call count, read only when call statistics exist.
                            totalReceivedCallTV.setText(String.valueOf(responseData.getData().getCallStats().getAnswered()));
                        }
                        // The prescription count is set without a null check, unlike the optional
                        // text fields.
                        totalPrescriptionTV.setText(String.valueOf(responseData.getData().getProfile().getTotalPrescriptionSents()));
                        if (responseData.getData().getProfile().getBmdcNum() != null) {
                            drBMDCTV.setText(responseData.getData().getProfile().getBmdcNum());
                        }

                        if (responseData.getData().getProfile().getOrganization() != null) {
                            drOrgOrHospitalTV.setText(responseData.getData().getProfile().getOrganization());
                        }
                        if (responseData.getData().getProfile().getAddress() != null) {
                            drAddressTV.setText(responseData.getData().getProfile().getAddress());
                        }
                        if (responseData.getData().getProfile().getDepartment() != null) {
                            drDepartmentTV.setText(responseData.getData().getProfile().getDepartment());
                        }


                        if (responseData.getData().getProfile().getPosition() != null) {
                            drPositionTV.setText(responseData.getData().getProfile().getPosition());
                        }

                    }
                    else {
                        Helper.handleCode(context,responseData.getCode(),responseData.getMsg());
                    }
                }
                else {
                    Toasty.error(context,""+response.code()+" "+response.message()+"\n"+"Please Try Again Later...",Toast.LENGTH_LONG,true).show();
                }
            }

            @Override
            public void onFailure(Call<DoctorsProfilePojo> call, Throwable t) {
                // Try Again repeats the whole profile fetch. Cancel closes the activity.
                myProgress.closeProgressDialog();
                Log.e("DoctorProfileActivity", "onFailure: " + t.getLocalizedMessage());
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                getDoctorProfile();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Parses whole seconds and formats them without zero padding. For example, "3725" gives 1:2:5.
     * A null or unparsable value, including a decimal string, yields "00:00:00".
     */
    private String getHourMinuteSecond(String secondsStr) {
        try {
            long seconds = Long.parseLong(secondsStr);
            int hour = (int) Math.floor(seconds / 3600);
            int minute = (int) Math.floor((seconds / 60) % 60);
            int second = (int) (seconds % 60);

            return (hour + ":" + minute + ":" + second);
        } catch (Exception e) {
            return "00:00:00";
        }
    }

    /**
     * Accepts fractional seconds and drops whole hours, because minutes wrap at 60. For example,
     * "125.7" gives 2:5 and "3725" also gives 2:5. A null or unparsable value yields "00:00".
     */
    private String getMinuteSecond(String secondsStr) {
        try {
            double seconds = Double.parseDouble(secondsStr);
            int minute = (int) Math.floor((seconds / 60) % 60);
            int second = (int) (seconds % 60);
            return (minute + ":" + second);
        } catch (Exception e) {
            return "00:00";
        }
    }

    public void openCamera() {
        System.out.println("open camera clicked");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            try {
                String filepath = Environment.getExternalStorageDirectory() + "/" + "capture.jpg";
                FileOutputStream out;
                try {
                    // Opening and closing a stream creates an empty capture.jpg, or empties one
                    // left by an earlier capture, before the camera writes to it.
                    out = new FileOutputStream(filepath);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                photoFile = new File(filepath);
            } catch (Exception ex) {
                System.out.println("File cannot be created");
                Toast.makeText(getApplicationContext(), "Cannot create file.Report the bug", Toast.LENGTH_LONG).show();
            }

            if (photoFile != null) {
                Log.e("Photofile", photoFile.getAbsolutePath());
                image_to_upload = photoFile;
                System.out.println(photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);

            }
        } else {
            Toast.makeText(getApplicationContext(), "problem", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Scales the decoded photo to the width and height fields and rewrites image_to_upload as a
     * JPEG at quality 90. onPostExecute then runs on the main thread, where uploadProfilePicture
     * can show its dialog.
     */
    private class ResizeImage extends AsyncTask<Bitmap, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Bitmap... mPhotoBitmap) {
            FileOutputStream os;
            try {
                os = new FileOutputStream(image_to_upload);
                // Filtering is on (the last argument) for a smoother downscale. The new bitmap
                // replaces the array element so it is the one compressed below.
                mPhotoBitmap = new Bitmap[]{Bitmap.createScaledBitmap(mPhotoBitmap[0], width, height, true)};

                mPhotoBitmap[0].compress(Bitmap.CompressFormat.JPEG, 90, os);
                os.close();

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            uploadProfilePicture();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    /**
     * The card and the text both open EditProfile. The picture card goes through the permission
     * check rather than straight to the camera.
     */
    @OnClick({R.id.ivBack, R.id.editProfileCV, R.id.editProfileTV, R.id.profilePicUpdateCV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.editProfileCV:
            case R.id.editProfileTV:
                startActivity(new Intent(context, EditProfile.class));
                break;
            case R.id.profilePicUpdateCV:
                DoctorProfileActivityPermissionsDispatcher.showCameraWithPermissionCheck(this);

                break;
        }
    }
}
