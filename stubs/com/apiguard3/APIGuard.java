/* Stand-in for the APIGuard library (not served): headers computed from its raw config, the client name, the URL and the last response state. */
package com.apiguard3;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class APIGuard {
  public interface Callback {
    void checkCertificates(List<Certificate> certificates, String host);

    void log(String message);
  }

  private Callback callback;
  private String header;
  private String secret;
  private String clientName;
  private String state = "";

  public void initialize(Application application, Callback callback, int configResource, int logLevel, String clientName) {
    Properties config = new Properties();
    try (InputStream in = application.getResources().openRawResource(configResource)) {
      config.load(in);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    this.callback = callback;
    this.header = config.getProperty("header");
    this.secret = config.getProperty("secret");
    this.clientName = clientName;
    callback.log("APIGuard initialized for " + clientName);
  }

  public void transformRequest(AGRequest request) throws Exception {
    if (secret == null) {
      throw new IllegalStateException("APIGuard is not initialized");
    }
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
    StringBuilder token = new StringBuilder();
    for (byte b : mac.doFinal((clientName + "|" + request.url + "|" + state).getBytes(StandardCharsets.UTF_8))) {
      token.append(String.format("%02x", b));
    }
    request.headers.put(header, token.toString());
    callback.log("APIGuard signed " + request.url);
  }

  public void parseResponse(AGResponse response) {
    if (header == null) {
      throw new IllegalStateException("APIGuard is not initialized");
    }
    Object value = response.headers.get(header);
    if (value != null) {
      state = value.toString();
      callback.log("APIGuard state updated");
    }
  }
}
