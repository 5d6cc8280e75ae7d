// Stand-in for the StartApp SDK's base Ad class.
package com.startapp.sdk.adsbase;

public class Ad {
}
