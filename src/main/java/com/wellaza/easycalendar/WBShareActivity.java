/*
 * Subclasses the library's WBShareCallBackActivity in this package without adding anything.
 */
package com.wellaza.easycalendar;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
