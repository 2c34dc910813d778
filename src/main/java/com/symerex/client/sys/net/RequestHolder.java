/*
 * Carries one HttpClient request and its response, headers, entity and consumed flag between the
 * connector's handle calls.
 */
package com.symerex.client.sys.net;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

final class RequestHolder {
   final HttpUriRequest request;
   HttpResponse response;
   Header[] headers;
   HttpEntity entity;
   boolean consumed;

   public RequestHolder(HttpUriRequest request) {
      this.request = request;
   }
}
