/*
 * Stand-in for the ZosComm ZDA SDK's GeoLocation (not served anywhere): a type the app's callbacks take.
 */
package com.zoscomm.zda.client.api;

public class GeoLocation
{
}
