/*
 * Screen with no own behaviour beyond what BaseActivity provides.
 */
package ar.com.dorderio.mobile.activity;

public class ImagesActivity extends BaseActivity {

}
