/*
 * Shows a single video-call screen with its bar title and step values set and the right bar icon
 * hidden. Its accept button acts like the back key, so leaving follows the normal back path.
 */
package ar.com.dorravan.doc24.android.activities;

import android.os.Bundle;
import android.view.View;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.activities.BaseActivity;

import butterknife.OnClick;

public class VcCanceledForRetriesActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vc_canceled_for_retries);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        setBarStepsTitle(R.string.videocall);
        setSteps(5, 5);

        barRightIcon.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_accept)
    public void AcceptBtn(View view)
    {
        onBackPressed();
    }
}
