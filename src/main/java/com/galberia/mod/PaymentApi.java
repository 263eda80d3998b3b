/*
 * Retrofit interface for the card tokenization POST. Each call supplies the URL, its headers such
 * as Authorization, and a JSON body, and the response comes back as a Gson JsonObject.
 */
package com.galberia.mod;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PaymentApi {
  @Headers({"Accept: application/json","Content-Type: application/json"})
  @POST
  Call<JsonObject> postPayment(@Url String url,@HeaderMap Map<String, String> headers,
      @Body JsonObject body);
}
