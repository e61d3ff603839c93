/*
 * Declares the backend endpoints as Retrofit methods, each returning a Call that the caller either
 * executes or enqueues. Values travel three ways: @Query puts them in the URL query string, @Field
 * puts them in a form-encoded body on methods marked @FormUrlEncoded, and @Header("token") sends a
 * token string as a request header. All endpoints except the three newer leaderboards use POST,
 * even those that only fetch data. Responses are decoded into the model classes by the converter
 * of the Retrofit instance that creates this interface.
 */
package com.fenvitix.volunteer.api;

import com.fenvitix.volunteer.models.CallLogPojo;
import com.fenvitix.volunteer.models.CheckBmdcNumberPojo;
import com.fenvitix.volunteer.models.CheckMuktopathIdPojo;
import com.fenvitix.volunteer.models.DoctorsProfilePojo;
import com.fenvitix.volunteer.models.GetAvailableSchedulePojo;
import com.fenvitix.volunteer.models.GetCountryPojo;
import com.fenvitix.volunteer.models.GetDistrictPojo;
import com.fenvitix.volunteer.models.GetDivisionPojo;
import com.fenvitix.volunteer.models.GetMedicineInfoPojo;
import com.fenvitix.volunteer.models.GetSuspectPatientListPojo;
import com.fenvitix.volunteer.models.GetTokenPojo;
import com.fenvitix.volunteer.models.GetUpazilaPojo;
import com.fenvitix.volunteer.models.GetUserDataPojo;
import com.fenvitix.volunteer.models.LeaderBoardPojo;
import com.fenvitix.volunteer.models.ProfilePictureUploadPojo;
import com.fenvitix.volunteer.models.SimplePojo;
import com.fenvitix.volunteer.models.TopCallTakerLeaderBoardPojo;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation at runtime through create, so the methods have no bodies
 * and their annotations define each request.
 */
public interface ApiInterface {


    /*-----------------------------Authentication------------*/

    @POST("checkMuktopathId.php")
    Call<CheckMuktopathIdPojo> checkMuktopathId(
            @Query("muktopath_id") String MukthopathID,
            @Query("certificate_no") String CertificateNo
    );


    /**
     * A POST with no body: the BMDC number and the int type go in the query string, beside the
     * token header.
     */
    @POST("checkBmdcNumber.php")
    Call<CheckBmdcNumberPojo> checkBmdcNumber(
            @Header("token") String token,
            @Query("bmdc_no") String BmdcNumber,
            @Query("type") int type
    );

    /**
     * Takes no parameters; together with getDistrict and getUpazilas it forms lookups keyed first
     * by division id and then by district id.
     */
    @POST("getDivisions.php")
    Call<GetDivisionPojo> getDivisions();

    /**
     * The int id goes in the query string as loc_division_id.
     */
    @POST("getDistricts.php")
    Call<GetDistrictPojo> getDistrict(
            @Query("loc_division_id") int DivisionID
    );

    /**
     * The int id goes in the query string as loc_district_id.
     */
    @POST("getUpazila.php")
    Call<GetUpazilaPojo> getUpazilas(
            @Query("loc_district_id") int district_ID
    );

    @POST("getCountries.php")
    Call<GetCountryPojo> getCountries();


    @FormUrlEncoded
    @POST("registration.php")
    Call<SimplePojo> doSignIUp(
            @Query("muktopaath_id") String muktopaath_ID,
            @Query("muktopaath_cer_num") String Cirtificate_number,
            @Query("bmdc_num") String BMDC,
            @Query("name") String Name,
            @Query("email") String Email,
            @Query("mobile") String Mobile_number,
            @Query("address") String Address,
            @Query("division") int Division,
            @Query("district") int District,
            @Query("upazila") int Upzila,
            @Field("password") String Password,
            @Query("doctor_type") String doctor_type
    );

    /**
     * Mobile and password both travel in the form body, and the call sends no token header.
     */
    @FormUrlEncoded
    @POST("getToken.php")
    Call<GetTokenPojo> getToken(
            @Field("mobile") String phone_number,
            @Field("password") String password
    );

    /**
     * Sends only the token header and decodes the reply as GetUserDataPojo.
     */
    @POST("getUserData.php")
    Call<GetUserDataPojo> getUserData(
            @Header("token") String token
    );

    /**
     * Decodes its reply into the same GetUserDataPojo model as getUserData, and sends the device
     * id as a query value.
     */
    @POST("doctorDeviceIDUpdate.php")
    Call<GetUserDataPojo> uploadDeviceID(
            @Header("token") String token,
            @Query("device_id") String device_id
    );

    /**
     * The mobile number goes in the form body alongside the token header.
     */
    @FormUrlEncoded
    @POST("sendOTP.php")
    Call<SimplePojo> sendOTP(
            @Header("token") String token,
            @Field("mobile") String phone_number
    );

    /**
     * The mobile, OTP and new password all go in the form body, so none of them appear in the URL.
     */
    @FormUrlEncoded
    @POST("resetPassword.php")
    Call<SimplePojo> resetPassword(
            @Header("token") String token,
            @Field("mobile") String mobile_number,
            @Field("otp") String OTP,
            @Field("password") String new_password
    );

    /**
     * Both the current and the new password go in the form body.
     */
    @FormUrlEncoded
    @POST("updatePassword.php")
    Call<SimplePojo> changePassword(
            @Header("token") String token,
            @Field("current_password") String current_password,
            @Field("password") String new_password
    );
    /*-------------------------------Signs & Symtpoms--------------------------*/

    @POST("getMedicineInfo.php")
    Call<GetMedicineInfoPojo> getMedicineInfo(
            @Header("token") String token
    );

    /**
     * Unlike submitPrescription, this method sends the mobile and SMS text as form fields and adds
     * a condition field.
     */
    @FormUrlEncoded
    @POST("sendPrescriptionNew.php")
    Call<SimplePojo> submitPrescriptionNew(
            @Header("token") String token,
            @Field("mobile") String mobile_number,
            @Field("sms") String SMS,
            @Field("condition") String Condition
    );

    /**
     * Every value is a String form field, age and the location values included, whereas
     * sendSuspects sends location and flags as ints in the query string.
     */
    @FormUrlEncoded
    @POST("saveSuspectPatientInfo.php")
    Call<SimplePojo> saveSuspectPatientInfo(
            @Header("token") String Token,
            @Field("name") String name,
            @Field("mobile") String mobile,
            @Field("gender") String gender,
            @Field("age") String age,
            @Field("division") String division,
            @Field("district") String district,
            @Field("education") String education,
            @Field("occupation") String occupation,
            @Field("sign_and_symptom") String sign_and_symptom,
            @Field("covid_suspected") String covid_suspected,
            @Field("covid_vaccination") String covid_vaccination
    );

    /**
     * All 19 values go in the URL query string under the exact key strings shown, and there is no
     * body. Retrofit drops a null String query value but always sends int values, so an unset flag
     * still goes out as its int value, for example 0.
     */
    @POST("suspect.php")
    Call<SimplePojo> sendSuspects(
            @Header("token") String token,
            @Query("bmdc_no") String bmdc_no,
            @Query("doctor_name") String doctor_name,
            @Query("loc_division_id") int division,
            @Query("loc_district_id") int district,
            @Query("loc_upazila_id") int upazila,
            @Query("address") String address,
            @Query("name") String patient_name,
            @Query("mobile") String mobile_number,
            @Query("age") String age,
            @Query("gender") int gender,
            @Query("boxA_count") int box_A_Count,
            @Query("bocB_count") int box_B_Count,
            @Query("has_beento_hotzone") int has_beento_hotzone,
            @Query("is_contacted_with_covid") int is_contacted_with_covid,
            @Query("is_contacted_with_family_who_symptomatic") int is_contacted_with_family_who_symptomatic,
            @Query("has_comorbid_history") int has_comorbid_history,
            @Query("observation_feedback") String observation_feedback,
            @Query("test_count") String test_count,
            @Query("v") int version);


    /*------------------------------------Scheduling------------------------------------*/

    @FormUrlEncoded
    @POST("addSchedule.php")
    Call<SimplePojo> addSchedule(
            @Header("token") String token,
            @Field("date_time") String date_time,
            @Field("available_time") int hour_number
    );

    /**
     * Sends only the token header and returns the schedule model.
     */
    @POST("getAvailableSchedule.php")
    Call<GetAvailableSchedulePojo> getAvailableSchedule(
            @Header("token") String token
    );

    /*--------------------------------------------Doctor's Profile-----------------------------*/
    @POST("getDoctorProfile.php")
    Call<DoctorsProfilePojo> getDoctorProfile(
            @Header("token") String token
    );

    /*-------------------Patients Portion-------------------*/
    @POST("getUserCallRecordsByToken.php")
    Call<CallLogPojo> getCallLogs(
            @Header("token") String token,
            @Query("limit") String limit,
            @Query("start") String start);

    /**
     * Mobile and SMS text travel as query values, unlike submitPrescriptionNew, which sends them
     * as form fields.
     */
    @POST("sendPrescription.php")
    Call<SimplePojo> submitPrescription(
            @Header("token") String token,
            @Query("mobile") String mobile,
            @Query("sms") String sms
    );

    /**
     * Sends no token header; the doctor is identified by the doctor_mobile query value instead.
     * The district is sent both as an int id and as a name.
     */
    @POST("savePatientInfo.php")
    Call<SimplePojo> submitPatientInfo(
            @Query("doctor_mobile") String doctor_mobile,
            @Query("loc_division_id") int Division_ID,
            @Query("district_id") int District_ID,
            @Query("district_name") String District_name,
            @Query("mobile") String Patient_Mobile_Number,
            @Query("name") String Patient_Name,
            @Query("age") String Patient_Age,
            @Query("gender") String Gender,
            @Query("address") String Address
    );

    /*----------------------------Profile Portion-------------------------*/
    @Multipart
    @POST("doctorAvatarUpdate.php")
    Call<ProfilePictureUploadPojo> uploadProfilePic(
            @Header("token") String token,
            @Part MultipartBody.Part avatar_image
    );

    /**
     * The six profile values go in the form body under the token header.
     */
    @FormUrlEncoded
    @POST("editDoctorProfile.php")
    Call<SimplePojo> editDoctorProfile(
            @Header("token") String token,
            @Field("mobile") String new_phone_number,
            @Field("email") String new_Email,
            @Field("organization") String Organization_Name,
            @Field("position") String Position,
            @Field("department") String Department,
            @Field("address") String address
    );

    /*-------------------------Dashboard----------------*/
    @POST("checkNumberByToken.php")
    Call<SimplePojo> statusCheck(
            @Header("token") String token
    );

    /**
     * The endpoint name does not follow the method name: sendNo posts to deleteNumberByToken with
     * only the token header.
     */
    @POST("deleteNumberByToken.php")
    Call<SimplePojo> sendNo(
            @Header("token") String token
    );

    /**
     * Pairs with sendNo, but posts to addNumberByToken, again with only the token header.
     */
    @POST("addNumberByToken.php")
    Call<SimplePojo> sendYes(
            @Header("token") String token
    );


    /**
     * Uses POST and its own TopCallTakerLeaderBoardPojo, whereas the three leaderboards below use
     * GET and share LeaderBoardPojo.
     */
    @POST("getDoctorLeaderboard.php")
    Call<TopCallTakerLeaderBoardPojo> getLeaderBoardTopCallTaker(
            @Header("token") String token
    );

    /**
     * A GET carrying only the token header; the weekly and monthly variants differ only in their
     * path.
     */
    @GET("getDoctorLeaderboardNew.php")
    Call<LeaderBoardPojo> getLeaderBoard(
            @Header("token") String token
    );

    /**
     * A weekly leaderboard GET decoded into the shared LeaderBoardPojo.
     */
    @GET("getDoctorLeaderboardNewWeekly.php")
    Call<LeaderBoardPojo> getLeaderBoardWeekly(
            @Header("token") String token
    );

    /**
     * A monthly leaderboard GET decoded into the shared LeaderBoardPojo.
     */
    @GET("getDoctorLeaderboardNewMonthly.php")
    Call<LeaderBoardPojo> getLeaderBoardMonthly(
            @Header("token") String token
    );

    /**
     * The int status, the mobile and the remarks all go in the query string.
     */
    @POST("sendComplain.php")
    Call<SimplePojo> submitComplaint(
            @Header("token") String token,
            @Query("status") int status,
            @Query("mobile") String phone_number,
            @Query("remarks") String Feedback
    );

    /**
     * Retrofit turns the latitude and longitude doubles into query text with their string form, so
     * 23.5 is sent as "23.5".
     */
    @POST("sendQuarantine.php")
    Call<SimplePojo> sendQuarantineRequest(
            @Header("token") String token,
            @Query("mobile") String patient_phone_number,
            @Query("patient_name") String patient_name,
            @Query("remark") String Remarks,
            @Query("lat") double latitude,
            @Query("lng") double longitude
    );

    /**
     * The day value goes in the form body, and the response's Datum entries are the records that
     * SuspectPatientAdapter displays.
     */
    @FormUrlEncoded
    @POST("suspectPatientList.php")
    Call<GetSuspectPatientListPojo> getSuspectPatientList(
            @Header("token") String token,
            @Field("day") String day
    );

}
