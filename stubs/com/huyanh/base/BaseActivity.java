// Stand-in for the in-house base library com.huyanh.base, which no registry serves: written for
// this project from what its callers use.
package com.huyanh.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity base class; adds nothing to AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
