// Stand-in for the Facebook Audience Network SDK's Ad type: any ad that a listener hears about.
package com.facebook.ads;

public interface Ad {
}
