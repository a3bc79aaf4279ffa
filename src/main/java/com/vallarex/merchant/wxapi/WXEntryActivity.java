/*
 * Adds nothing of its own; all behavior comes from WXBaseActivity.
 */
package com.vallarex.merchant.wxapi;

import com.vallarex.social.support.wxapi.WXBaseActivity;

public class WXEntryActivity extends WXBaseActivity {
}
