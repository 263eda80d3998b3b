/* Stand-in for the APIGuard library (not served): headers computed from its raw config, the client name, the URL and the last response state. */
package com.apiguard3;

import java.util.LinkedHashMap;
import java.util.Map;

public class AGRequest {
  final String url;
  final Map<String, String> headers = new LinkedHashMap<>();

  private AGRequest(String url) {
    this.url = url;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public static class Builder {
    private String url;

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public AGRequest build() {
      return new AGRequest(url);
    }
  }
}
