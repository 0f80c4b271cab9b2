/* Small working replacement of the maker's helper library (com.ocean), written from this app's callers:
 * the result callback of the app's network tasks; results are positional, usually result[0]. */
package com.ocean.net;

public interface NetCallBack {

    void onSuccess(Object... result);

    void onError(Object... result);
}
