package cn.zalnetec.cloud.ui.activity;

/**
 * The about page: WebActivity's type 0, which is also what it shows without a type.
 */
public class AboutActivity extends WebActivity {
}
