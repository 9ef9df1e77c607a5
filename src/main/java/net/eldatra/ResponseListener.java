/*
 * Defines the callback that receives a server reply text or an integer error code.
 */
package net.eldatra;

public interface ResponseListener {
    void onResponse(String str);

    void onError(int i);
}
