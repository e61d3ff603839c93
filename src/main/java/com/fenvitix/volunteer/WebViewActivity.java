/*
 * Opens a fixed course page in a WebView with JavaScript turned on, but only when MyChecker
 * reports an internet connection. Without one, it hides the WebView and shows a no-internet label
 * and a short toast. Pulling down to refresh repeats the same check and load. The back key steps
 * back through the page history before leaving, while the back arrow and the up action close the
 * screen.
 */
package com.fenvitix.volunteer;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvitix.volunteer.utils.MyChecker;
import com.fenvitix.volunteer.utils.WebViewClientImpl;

public class WebViewActivity extends AppCompatActivity {
    //Widgets
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private WebView webView = null;
    private TextView nointernet;
    private MyChecker myChecker;

    //Local Variables
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the window may lay out beyond the screen's usual bounds,
        // letting content extend under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_web_view);
        // Must follow setContentView, because binding looks up ivBack and tvTitle in the inflated
        // layout and wires ivBack's click to onViewClicked.
        ButterKnife.bind(this);

        myChecker = new MyChecker(context);

        webView = findViewById(R.id.webView);

        nointernet = findViewById(R.id.tvNoInternet);

        webView.getSettings().setJavaScriptEnabled(true);
        final WebViewClientImpl webViewClientImpl = new WebViewClientImpl(this);
        // Handling of page navigation inside the WebView is handed to WebViewClientImpl.
        webView.setWebViewClient(webViewClientImpl);

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(() -> {

            if (myChecker.internetConectionCheck()){
                nointernet.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl("http://muktopaath.gov.bd/course-details/236");
            }else {
                nointernet.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                Toast.makeText(context,"No Internet",Toast.LENGTH_SHORT).show();
            }

            // Called straight after the load starts, so the refresh spinner stops before the page
            // has finished loading.
            pullToRefresh.setRefreshing(false);
        });

        if (myChecker.internetConectionCheck()){
            nointernet.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("http://muktopaath.gov.bd/course-details/236");
        }else {
            nointernet.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            Toast.makeText(context,"No Internet",Toast.LENGTH_SHORT).show();
        }

        // Runs after ButterKnife.bind has filled tvTitle, so setting the fixed title text cannot
        // hit a null field.
        initUI();
    }//End OnCreate

    private void initUI(){
        tvTitle.setText("মুক্তপাঠ");
    }

    //Method for webView supports
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // While the WebView has history, back goes to the previous page; only on the first page
        // does it fall through to the default handling and close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}//End Class
