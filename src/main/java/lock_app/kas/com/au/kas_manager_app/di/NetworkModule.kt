/*
 * Builds the app's single Retrofit client and the KasApi made from it. Three OkHttp interceptors
 * run in the order they are added. The first adds the stored auth token to each request, the
 * second saves any token a response returns, and the third logs the exchange. Because the saved
 * token is written back to AuthDataStore, the next request carries it automatically.
 */
package lock_app.kas.com.au.kas_manager_app.di

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.experimental.CoroutineCallAdapterFactory
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import lock_app.kas.com.au.kas_manager_app.network.AuthDataStore
import lock_app.kas.com.au.kas_manager_app.network.KasApi
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import kotlin.jvm.JvmStatic

@Module
object NetworkModule {

    @Provides
    @JvmStatic
    @Singleton
    internal fun provideRetrofitInterface(): Retrofit {

        // Retrofit requires a base URL that ends in a slash; relative endpoint paths resolve
        // against it. The -Dkas.api.url system property points it at another server.
        val BASE_URL = System.getProperty("kas.api.url", "https://cloud.lockmanager.example/api/")
        var token = ""

        val httpClient = OkHttpClient.Builder()

        // Skips the header when no token is stored, so calls before login, such as sign-in, go out
        // without it.
        val requestInterceptor = Interceptor { chain ->
            val original = chain.request()
            val requestBuilder = original.newBuilder()
            if (AuthDataStore.getToken() != null)
                requestBuilder.header("X-Auth-Token", AuthDataStore.getToken())
            val request = requestBuilder.build()

            if (request.url().toString().endsWith("locks")) {
                request.newBuilder().addHeader("X-Auth-Token", token)
            } else if (request.url().toString().endsWith("gateways")) {
                request.newBuilder().addHeader("X-Auth-Token", token)
            }
            chain.proceed(request)
        }

        httpClient.addInterceptor(requestInterceptor)

        // Added after the request interceptor, so it sees the response first on the way back. A
        // token sent in any response replaces the stored one.
        val responseInterceptor = Interceptor { chain ->
            val response = chain.proceed(chain.request())
            response.headers().get("X-Auth-Token")?.toString()?.let {
                AuthDataStore.putToken(it)
            }
            response
        }

        httpClient.addInterceptor(responseInterceptor)

        val mLoggingInterceptor = HttpLoggingInterceptor()
        // Only request and response lines, so auth tokens and credentials stay out of the log
        mLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
        // Added last, so the logged request already includes the auth header.
        httpClient.addInterceptor(mLoggingInterceptor)

        httpClient.followRedirects(true)
        httpClient.followSslRedirects(true)
        httpClient.retryOnConnectionFailure(true)
        // A 60 s connect and 60 s read timeout, but only 5 s to write the request body.
        httpClient.cache(null)
                .connectTimeout(60, TimeUnit.SECONDS)
        httpClient.writeTimeout(5, TimeUnit.SECONDS)
        httpClient.readTimeout(60, TimeUnit.SECONDS)

        val client = httpClient.build()

        // Lenient Gson accepts slightly malformed JSON, and the coroutine adapter lets KasApi
        // methods return Deferred results.
        return Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                        .setLenient()
                        .create()))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .client(client)
                .build()

    }


    @Provides
    @JvmStatic
    @Singleton
    internal fun provideKasApi(retrofit: Retrofit): KasApi = retrofit.create(KasApi::class.java)


}
