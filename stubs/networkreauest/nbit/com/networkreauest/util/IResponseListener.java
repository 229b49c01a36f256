/*
 * Stand-in for the network library nbit.com.networkreauest, which no registry serves: the
 * callback that receives a web request's response.
 */
package nbit.com.networkreauest.util;

public interface IResponseListener {
    /**
     * Receives the response body as a String, or null when the request failed.
     */
    void networkResponse(Object response);
}
