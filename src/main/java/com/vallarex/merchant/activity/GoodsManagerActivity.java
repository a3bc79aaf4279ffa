/*
 * Declares an empty activity whose behaviour all comes from BaseLeftActivity.
 */
package com.vallarex.merchant.activity;

import com.vallarex.merchant.activity.base.BaseLeftActivity;

public class GoodsManagerActivity extends BaseLeftActivity {
}
