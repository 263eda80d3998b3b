/* Stand-in for the APIGuard library (not served): headers computed from its raw config, the client name, the URL and the last response state. */
package com.apiguard3;

import java.util.Map;

public class AGResponse {
  final Map<String, ?> headers;

  private AGResponse(Map<String, ?> headers) {
    this.headers = headers;
  }

  public static class Builder {
    private Map<String, ?> headers;

    public Builder headers(Map<String, ?> headers) {
      this.headers = headers;
      return this;
    }

    public AGResponse build() {
      return new AGResponse(headers);
    }
  }
}
