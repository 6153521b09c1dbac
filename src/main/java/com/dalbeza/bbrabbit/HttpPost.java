/*
 * Sends one POST request to a URL built from the stored url and params, and passes the response
 * body or the failure to an HttpCallback. The fields are set once by the constructor. sendHttpPost
 * blocks the calling thread until the read finishes or fails, with a 2-second read timeout.
 */
package com.dalbeza.bbrabbit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPost {
    String _url = "";
    String _params = "";
    HttpCallback _callback;
    
    public HttpPost(String url, String params, HttpCallback callback) {
        _url = url;
        _params = params;
        _callback = callback;
    }
    
    public void sendHttpPost() throws Exception{
        String result = "";
        BufferedReader in = null;
        try {
            // Parameters go into the query string, and nothing is written to the request body.
            String urlNameString = _url + _params;
            URL realUrl = new URL(urlNameString);
            HttpURLConnection httpUrlConnection = (HttpURLConnection) realUrl.openConnection();
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setReadTimeout(2000);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setRequestProperty("Charset", "UTF-8");
            httpUrlConnection.setRequestProperty("accept", "*/*");
            httpUrlConnection.setRequestProperty("connection", "Keep-Alive");
            // 建立实际的连接
            httpUrlConnection.connect();
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(
                    new InputStreamReader(httpUrlConnection.getInputStream(),"utf-8"));
            String line;
            // Line breaks are dropped, so a body "a\nb" arrives as "ab".
            while ((line = in.readLine()) != null) {
                    result += line;
            }
            if(!result.equals("")){
                    _callback.onFinished(result);
            }else{
                    _callback.onError("response null");
            }
        } catch (Exception e) {
            // Connection or read failures reach onError.
            e.getStackTrace();
            // An exception thrown inside onFinished is also caught here, so onError can run after
            // onFinished.
            _callback.onError(e.toString());
        } finally { 
            if (in != null) {
                    // An IOException from close is not caught here. It propagates to the caller
                    // through the throws clause.
                    in.close();
            }
        }
    }
}
