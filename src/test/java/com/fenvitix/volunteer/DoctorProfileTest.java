/*
 * Tests the doctor's profile screen against the test server: the figures it loads, a camera photo
 * that gets scaled, uploaded and stored, the permission prompts in front of the camera, and the
 * edit form that sends changes back. Each test enters through openProfile, which logs in, opens
 * the profile from the home screen and waits until the doctor's name has arrived. The camera tests
 * install a camera activity and a media store provider through installCamera before tapping the
 * photo card. answerPermissionDialog plays the system's permission screen, so the app's permission
 * callback runs with the chosen result. The edit tests pause the profile while the edit form is
 * open and resume it afterwards, so the profile loads again and shows what the server now holds.
 */
package com.fenvitix.volunteer;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenvitix.volunteer.utils.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** The doctor's profile (issue 6): its figures, a new photo from the camera, and editing. */
public class DoctorProfileTest extends AppTest {

    /**
     * Order and count matter: answerPermissionDialog compares the requested array against this one
     * element by element, and it sends one result per entry.
     */
    private static final String[] CAMERA_PERMISSIONS = {CAMERA, WRITE_EXTERNAL_STORAGE};

    /** Opens the profile from the home screen's drawer entry and waits for the server's answer. */
    private static ActivityController<DoctorProfileActivity> openProfile() {
        // The home screen is built from the logged-in intent and taken through setup, so its
        // drawer views exist and can be clicked.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        home.findViewById(R.id.profileBTTV).performClick();
        ActivityController<DoctorProfileActivity> profile = openNext(home, DoctorProfileActivity.class);
        // The name is filled only when the server's answer has been bound, so the tests that
        // follow read the loaded values and not the layout's defaults.
        waitFor(() -> text(profile.get(), R.id.drNameTV).equals("Abdul Karim"));
        return profile;
    }

    /**
     * The device's media store: Android asks it to scan the file:// output of a camera intent from an app built for
     * API 29; this one gives the file itself as its item, so the app's file stays the camera's output.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Returns the scanned path as a file Uri under EXTRA_STREAM, so the camera's output keeps
         * pointing at the file the app created and not at some other media item.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No media rows are kept here, and the provider is only needed for call.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's camera app, which answers ACTION_IMAGE_CAPTURE, and its media store. */
    private static void installCamera() throws Exception {
        // Registered under the real media store authority, so calls the framework makes to
        // MediaStore reach MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Without a resolvable activity the app's camera intent would match nothing, and no
        // capture intent would be started for the test to read.
        packages.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // The category is required: implicit intents passed to startActivity carry
        // CATEGORY_DEFAULT, and a filter without it does not match them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, filter);
    }

    private static void tapPhotoCard(Activity profile) {
        // Runs the main looper's pending work first, so anything the screen has posted, such as a
        // dialog or a view update, is finished before the click.
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.profilePicUpdateCV).performClick();
    }

    /** The system's permission dialog, asked for the camera's two permissions, answers with the given result. */
    private static void answerPermissionDialog(Activity profile, int result) {
        // The app must have asked with request code 0 for exactly the two camera permissions; any
        // other code or set fails here before a result is sent.
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        assertArrayEquals(CAMERA_PERMISSIONS, asked.requestedPermissions);
        // Robolectric starts the permission request as an activity with
        // ACTION_REQUEST_PERMISSIONS, and the result is delivered back through that same intent.
        Intent dialog = shadowOf(profile).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting is recorded on the application before the result arrives, so a permission
            // check the app makes in its callback agrees with the result it was given.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_PERMISSIONS);
        }
        // Both permissions get the same answer: for example, PERMISSION_DENIED sends the results
        // {-1, -1}.
        shadowOf(profile).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, CAMERA_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result}));
    }

    @Test
    public void profileShowsTheDoctorAndTheCallStatsTheServerComputed() {
        DoctorProfileActivity profile = openProfile().get();
        assertEquals("abdul.karim@example.com", text(profile, R.id.drEmailTV));
        assertEquals("01711000000", text(profile, R.id.drMobileTV));
        assertEquals("12345", text(profile, R.id.drBMDCTV));
        assertEquals("1", text(profile, R.id.rankTV));
        assertEquals("Dhaka Medical College Hospital", text(profile, R.id.drOrgOrHospitalTV));
        assertEquals("Medical Officer", text(profile, R.id.drPositionTV));
        assertEquals("Medicine", text(profile, R.id.drDepartmentTV));
        assertEquals("House 12, Road 5, Dhanmondi, Dhaka", text(profile, R.id.drAddressTV));
        // The call figures follow from the server's answered calls. 2190 s is 36 min 30 s, shown
        // as 0:36:30. The average of 273.75 s is 4 min 33.75 s, shown as 4:33, so the seconds are
        // cut off rather than rounded.
        assertEquals("0", text(profile, R.id.totalPrescriptionTV));
        // 8 answered calls of 2190 s in all: 273.75 s each on average
        assertEquals("8", text(profile, R.id.totalReceivedCallTV));
        assertEquals("0:36:30", text(profile, R.id.totalOnlineCallTV));
        assertEquals("4:33", text(profile, R.id.averagePatientTimeTV));
    }

    @Test
    public void photoFromTheCameraIsScaledUploadedStoredAndShown() throws Exception {
        ActivityController<DoctorProfileActivity> controller = openProfile();
        DoctorProfileActivity profile = controller.get();
        installCamera();
        // Both permissions are granted up front, so the tap goes straight to the camera without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_PERMISSIONS);
        tapPhotoCard(profile);

        ShadowActivity.IntentForResult capture = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The app names the output file in EXTRA_OUTPUT, and the photo is written to that path, as
        // a camera app would.
        File picture = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The camera's part: a 2000x1500 photo where the app asked for it, then "OK".
        assertTrue(ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg", picture));
        // Scaling a camera photo takes a phone a while: the app's background resize runs half a second late here.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // A fresh single-thread scheduler per task. shutdown still lets the task already
            // scheduled run after its delay, because by default delayed tasks survive shutdown,
            // and the thread ends afterwards.
            ScheduledExecutorService phone = Executors.newSingleThreadScheduledExecutor();
            phone.schedule(task, 500, TimeUnit.MILLISECONDS);
            phone.shutdown();
        });
        // A null result intent is what a camera returns when it has written to EXTRA_OUTPUT, so
        // the app has to read the picture from its own file.
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, null);

        waitFor(() -> "Updated".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = Helper.getStringPref(profile, "avatar");
        // Passing the stored value as the assertion message shows the actual URL if it does not
        // contain the upload path.
        assertTrue(avatar, avatar.contains("/uploads/avatar_1_"));
        BufferedImage stored = ImageIO.read(new URL(avatar));
        // The 2000x1500 photo comes back at 1024x768: the factor 1024/2000 = 0.512 also gives 1500
        // x 0.512 = 768, so the 4:3 shape is kept.
        assertEquals(1024, stored.getWidth());
        assertEquals(768, stored.getHeight());
        ImageView photo = profile.findViewById(R.id.profilePicIV);
        assertEquals(1024, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        // Back on the screen, the profile's avatar is the new one, loaded by Picasso.
        controller.pause().resume();
        // The server's log shows request paths and not full URLs, so only the part from /uploads/
        // onward is searched for.
        String path = avatar.substring(avatar.indexOf("/uploads/"));
        // Resuming makes the profile load again, and the logged GET of the new file shows the
        // avatar was fetched from its stored URL.
        waitFor(() -> serverOutput.stream().anyMatch(line -> line.contains("\"GET " + path + " ")));
        assertEquals(avatar, Helper.getStringPref(profile, "avatar"));
    }

    @Test
    public void refusedCameraPermissionsLeaveTheProfileAsItWas() throws Exception {
        DoctorProfileActivity profile = openProfile().get();
        installCamera();
        ShadowPackageManager packages = shadowOf(profile.getPackageManager());
        String denied = "All Permissions are Mandatory. Please Allow all permissions.";

        // First tap: the system asks; the doctor refuses.
        tapPhotoCard(profile);
        // Setting this before the answer means the next tap finds a rationale due and shows the
        // app's explanation dialog instead of asking the system.
        packages.setShouldShowRequestPermissionRationale(CAMERA, true);
        answerPermissionDialog(profile, PackageManager.PERMISSION_DENIED);
        assertEquals(denied, ShadowToast.getTextOfLatestToast());
        // After a refusal no camera intent may have been started.
        assertNull(shadowOf(profile).getNextStartedActivity());

        // Next tap: the app explains first; "Deny" gives the same warning and no camera.
        ShadowToast.reset();
        tapPhotoCard(profile);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        tap(rationale.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(denied, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        // "Allow" asks the system again; refused for good (no rationale due any more): the app's settings page.
        tapPhotoCard(profile);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // With no rationale due after this refusal, the app treats the denial as permanent and
        // sends the doctor to its settings page.
        packages.setShouldShowRequestPermissionRationale(CAMERA, false);
        answerPermissionDialog(profile, PackageManager.PERMISSION_DENIED);
        assertEquals("All Permissions are Mandatory. Please Allow All Permissions From App Settings.",
                ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(profile).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app's own package through a package: Uri.
        assertEquals("package:com.fenvitix.volunteer", settings.getData().toString());
        // Only the settings intent may follow that refusal, with no camera behind it.
        assertNull(shadowOf(profile).getNextStartedActivity());

        // Granted when asked: the camera opens.
        tapPhotoCard(profile);
        answerPermissionDialog(profile, PackageManager.PERMISSION_GRANTED);
        // Once the permissions are granted, the capture intent is started.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(profile).getNextStartedActivity().getAction());

        assertEquals("Abdul Karim", text(profile, R.id.drNameTV));
        // No photo was taken, so no avatar has been stored.
        assertEquals("", Helper.getStringPref(profile, "avatar"));
    }

    @Test
    public void editedProfileIsSentAndThenShownOnTheProfile() {
        ActivityController<DoctorProfileActivity> controller = openProfile();
        // Opened through the edit card; the refusal test below uses the text view, so both entries
        // are covered.
        controller.get().findViewById(R.id.editProfileCV).performClick();
        // Pausing mirrors the profile being left for the edit form, so the later resume is what
        // triggers a fresh load.
        controller.pause();
        EditProfile edit = openNext(controller.get(), EditProfile.class).get();
        EditText email = edit.findViewById(R.id.emailAddressET);
        // The form fills itself from the server, and an email longer than zero characters shows
        // that its answer has been applied.
        waitFor(() -> email.getText().length() > 0);
        assertEquals("abdul.karim@example.com", email.getText().toString());
        assertEquals("Abdul Karim", text(edit, R.id.drNameTV));
        assertEquals("12345", text(edit, R.id.bmdcNumberET));
        assertEquals("01711000000", text(edit, R.id.mobileNoET));
        assertEquals("Dhaka Medical College Hospital", text(edit, R.id.organizationET));

        type(edit, R.id.mobileNoET, "01711999999");
        email.setText("karim@example.org");
        type(edit, R.id.organizationET, "Mugda Medical College Hospital");
        type(edit, R.id.positionET, "Registrar");
        type(edit, R.id.departmentET, "Respiratory Medicine");
        type(edit, R.id.addressET, "Road 2, Mirpur, Dhaka");
        edit.findViewById(R.id.btnSubmit).performClick();
        // The form closes itself only after the server has accepted the change.
        waitFor(edit::isFinishing);
        assertEquals("Profile Update Successfully", ShadowToast.getTextOfLatestToast());

        controller.resume();
        DoctorProfileActivity profile = controller.get();
        // The mobile number changing is the sign that the reloaded profile has arrived. The other
        // fields are then checked against the values typed in.
        waitFor(() -> text(profile, R.id.drMobileTV).equals("01711999999"));
        assertEquals("karim@example.org", text(profile, R.id.drEmailTV));
        assertEquals("Mugda Medical College Hospital", text(profile, R.id.drOrgOrHospitalTV));
        assertEquals("Registrar", text(profile, R.id.drPositionTV));
        assertEquals("Respiratory Medicine", text(profile, R.id.drDepartmentTV));
        assertEquals("Road 2, Mirpur, Dhaka", text(profile, R.id.drAddressTV));
    }

    @Test
    public void editRefusedByTheServerKeepsTheFormAndTheProfile() {
        ActivityController<DoctorProfileActivity> controller = openProfile();
        controller.get().findViewById(R.id.editProfileTV).performClick();
        controller.pause();
        EditProfile edit = openNext(controller.get(), EditProfile.class).get();
        EditText mobile = edit.findViewById(R.id.mobileNoET);
        waitFor(() -> mobile.getText().length() > 0);
        // An empty mobile number is sent as it is, and the server's refusal message comes back as
        // the toast.
        mobile.setText("");
        type(edit, R.id.addressET, "Road 2, Mirpur, Dhaka");
        edit.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "mobile is required".equals(ShadowToast.getTextOfLatestToast()));
        // A refused edit keeps the form open, with what the doctor typed still in it.
        assertFalse(edit.isFinishing());
        assertEquals("Road 2, Mirpur, Dhaka", text(edit, R.id.addressET));

        // The profile, fetched again on return, shows what the server still holds.
        TextView address = controller.get().findViewById(R.id.drAddressTV);
        // Clearing the field locally means that text appearing again can only come from the reload
        // on resume. It shows the server's old address, not the edited one.
        address.setText("");
        controller.resume();
        waitFor(() -> address.getText().length() > 0);
        assertEquals("House 12, Road 5, Dhanmondi, Dhaka", address.getText().toString());
    }
}
