/*
 * Declares the Retrofit endpoints the app uses for gateways, locks, accounts, keys, push
 * registration and lock time codes. Each method returns a coroutine Deferred that the caller
 * awaits for the parsed response. Relative paths are joined to the base URL, while paths starting
 * with a slash are resolved from the host root. @Path values fill the braces in the URL, and with
 * @FormUrlEncoded the @Field values form the request body.
 */
package lock_app.kas.com.au.kas_manager_app.network

import kotlinx.coroutines.experimental.Deferred

import lock_app.kas.com.au.kas_manager_app.model.EditGatewayResponse
import lock_app.kas.com.au.kas_manager_app.model.EditLockResponse
import lock_app.kas.com.au.kas_manager_app.model.Gateway
import lock_app.kas.com.au.kas_manager_app.model.GetGuestKeySingleResponse
import lock_app.kas.com.au.kas_manager_app.model.KALockUsers
import lock_app.kas.com.au.kas_manager_app.model.LockResponse
import lock_app.kas.com.au.kas_manager_app.model.LoginResponse
import lock_app.kas.com.au.kas_manager_app.model.ReportActivatedGWResponse
import lock_app.kas.com.au.kas_manager_app.model.ReportActivatedLockResponse
import lock_app.kas.com.au.kas_manager_app.model.ReportResetGWResponse
import lock_app.kas.com.au.kas_manager_app.model.ReportResetLockResponse
import lock_app.kas.com.au.kas_manager_app.model.ReportsetTimestampResponse
import lock_app.kas.com.au.kas_manager_app.model.UnlockInstructionResult

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface KasApi {
  @GET("gateways")
  fun getGateways(): Deferred<List<Gateway>>

  @GET("locks")
  fun getLocks(): Deferred<LockResponse>

  @FormUrlEncoded
  @POST("login")
  fun login(@Field("email") email: String, @Field("password") password: String): Deferred<LoginResponse>

  @FormUrlEncoded
  @POST("users")
  fun register(
      @Field("email") email: String,
      @Field("password") password: String,
      @Field("name") name: String,
      @Field("property_name") property_name: String
  ): Deferred<LoginResponse>

  @FormUrlEncoded
  @POST("users/passwordreset")
  fun reset(@Field("email") email: String): Deferred<String>

  @FormUrlEncoded
  @HTTP(method = "DELETE", path = "/api/push/register/android", hasBody = true)
  fun deregisterPushNotificationToken(
      @Field("user_id") userId: String,
      @Field("device_token") deviceToken: String
  ): Deferred<Any>

  /**
   * There are no form fields or body parameter, so this PUT goes out with an empty body and both
   * identifiers in the absolute path.
   */
  @PUT("/api/locks/promote/{managerId}/{factoryName}")
  fun promoteManagerToAdmin(
      @Path("managerId") managerId: String,
      @Path("factoryName") factoryName: String
  ): Deferred<Any>

  @FormUrlEncoded
  @POST("push/register/android")
  fun registerPushNotificationToken(@Field("user_id") userId: String, @Field("device_token") deviceToken: String): Deferred<Any>

  /**
   * The lock's factory name goes in the path, and the new timestamp goes in the form body as an
   * Int.
   */
  @FormUrlEncoded
  @PUT("crypto/{factoryName}/timestamp")
  fun setServerTimeStamp(
      @Path("factoryName") factoryName: String,
      @Field("new_timestamp") timestamp: Int
  ): Deferred<ReportsetTimestampResponse>

  @FormUrlEncoded
  @POST("gateways/activate")
  fun reportActivatedGW(@Field("g_factory_name") g_factory_name: String): Deferred<ReportActivatedGWResponse>

  @FormUrlEncoded
  @POST("locks/activate")
  fun reportActivatedLock(@Field("l_factory_name") l_factory_name: String): Deferred<ReportActivatedLockResponse>

  @FormUrlEncoded
  @POST("gateways/reset")
  fun reportResetGW(@Field("g_factory_name") g_factory_name: String): Deferred<ReportResetGWResponse>

  @FormUrlEncoded
  @POST("locks/reset")
  fun reportResetLock(@Field("l_factory_name") l_factory_name: String): Deferred<ReportResetLockResponse>

  /**
   * The reply is taken whole as a String rather than parsed into a model type.
   */
  @GET("crypto/{factoryName}")
  fun getServerTimeStamp(@Path("factoryName") factoryName: String): Deferred<String>

  /**
   * The three Int arguments map in order to c_mode, c_start_value and c_duration, and the result
   * comes back as a raw String.
   */
  @FormUrlEncoded
  @POST("crypto/{factoryName}/generate")
  fun generatePin(
      @Path("factoryName") factoryName: String,
      @Field("c_mode") mode: Int,
      @Field("c_start_value") startValue: Int,
      @Field("c_duration") validTime: Int
  ): Deferred<String>

  @FormUrlEncoded
  @PUT("gateways")
  fun editGateway(
      @Field("g_factory_name") g_factory_name: String,
      @Field("g_gateway_title") g_gateway_title: String
  ): Deferred<EditGatewayResponse>

  @FormUrlEncoded
  @PUT("locks")
  fun editLock(
      @Field("l_factory_name") l_factory_name: String,
      @Field("l_lock_title") l_lock_title: String
  ): Deferred<EditLockResponse>

  /**
   * This uses the same DELETE-with-body pattern: the email is sent in the form body and the
   * factory name in the absolute path.
   */
  @FormUrlEncoded
  @HTTP(hasBody = true, method = "DELETE", path = "/api/locks/guestKeys/{factoryName}")
  fun removeGuestKeyUser(
      @Field("user_email") user_email: String,
      @Path("factoryName") factoryName: String
  ): Deferred<Any>

  /**
   * Unlike guest key removal, the lock here is named by the l_factory_name form field rather than
   * in the path.
   */
  @FormUrlEncoded
  @HTTP(hasBody = true, method = "DELETE", path = "/api/locks/permanentKeys")
  fun removePermenentUserKey(
      @Field("receiver_name") receiver_name: String,
      @Field("receiver_email") receiver_email: String,
      @Field("l_factory_name") factoryName: String
  ): Deferred<Any>

  @GET("locks/userList/{factoryName}")
  fun getLockKeyList(
      @Path("factoryName") factoryName: String
  ): Deferred<KALockUsers>

  /**
   * Start and end times are sent as Strings, so the caller sets their format. The lock is chosen
   * by the path.
   */
  @FormUrlEncoded
  @POST("locks/guestKeys/{factoryName}")
  fun shareGuestKey(
      @Path("factoryName") factoryName: String,
      @Field("receiver_name") receiver_name: String,
      @Field("receiver_email") receiver_email: String,
      @Field("receiver_message") receiver_message: String,
      @Field("l_start_time") l_start_time: String,
      @Field("l_end_time") l_end_time: String
  ): Deferred<Any>

  /**
   * The permanent key names its lock in the form body, whereas shareGuestKey puts it in the path.
   */
  @FormUrlEncoded
  @POST("locks/permanentKeys")
  fun sharePermanentKey(
      @Field("l_factory_name") factoryName: String,
      @Field("receiver_name") receiver_name: String,
      @Field("receiver_email") receiver_email: String,
      @Field("receiver_message") receiver_message: String
  ): Deferred<Any>

  @FormUrlEncoded
  @HTTP(hasBody = true, method = "PUT", path = "/api/mobileUnlock/event/{factoryName}")
  fun addMobileUnlockEvent(
      @Path("factoryName") factoryName: String,
      @Field("user_id_who_unlocked") userIdWhoUnlocked: String,
      @Field("key_type") keyType: Int
  ): Deferred<Any>

  /**
   * The path segment here is a user id, not a lock, so this lists the guest keys held by that
   * user.
   */
  @GET("locks/guestKeys/{userId}")
  fun getGuestMobileKeys(
      @Path("userId") userId: String
  ): Deferred<List<GetGuestKeySingleResponse>>

  /**
   * Both values are placed in the URL path, and Retrofit URL-encodes them because encoded is not
   * set.
   */
  @GET("lockCommand/remoteUnlock/{factoryName}/{token}")
  fun remoteUnlock(
      @Path("factoryName") factoryName: String,
      @Path("token") token: String
  ): Deferred<UnlockInstructionResult>
}
