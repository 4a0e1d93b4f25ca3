/*
 * Inherits all behaviour from the Umeng WXCallbackActivity and adds none.
 */
package com.quariza.customer.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
