/* Plain stand-in for the Baidu location SDK (a location service no registry serves here): the
 * listener a LocationClient reports its fixes to. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
