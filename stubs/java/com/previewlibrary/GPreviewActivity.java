// Stand-in for the image preview library (com.previewlibrary), which no registry serves: only the members this app uses.
package com.previewlibrary;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.ArrayList;

/**
 * The picture preview opened by {@link GPreviewBuilder#start()}: the pictures on a black screen,
 * one page each, swiped left and right, each shown through the app's {@link IZoomMediaLoader}.
 * Must be declared in the app's manifest.
 */
public class GPreviewActivity extends FragmentActivity {

    static final String KEY_URLS = "imagePaths";
    static final String KEY_POSITION = "position";
    static final String KEY_SINGLE_FLING = "isSingleFling";
    static final String KEY_TYPE = "type";

    private ArrayList<String> urls;
    private boolean singleFling;
    private TextView numberView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra(KEY_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(KEY_POSITION, 0);
        singleFling = getIntent().getBooleanExtra(KEY_SINGLE_FLING, false);
        boolean showNumber = GPreviewBuilder.IndicatorType.Number.name().equals(getIntent().getStringExtra(KEY_TYPE));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        numberView = new TextView(this);
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams numberLp = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        numberLp.bottomMargin = Math.round(30 * getResources().getDisplayMetrics().density);
        root.addView(numberView, numberLp);
        numberView.setVisibility(showNumber && urls.size() > 1 ? View.VISIBLE : View.GONE);
        setContentView(root);

        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return urls.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int i) {
                return PhotoFragment.newInstance(urls.get(i));
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showNumber(i);
            }
        });
        if (position < 0 || position >= urls.size()) {
            position = 0;
        }
        pager.setCurrentItem(position, false);
        showNumber(position);
    }

    private void showNumber(int position) {
        numberView.setText((position + 1) + "/" + urls.size());
    }

    /** Closes the preview when a tap on a picture should. */
    void onPictureTap() {
        if (singleFling) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader != null) {
            loader.clearMemory(this);
        }
        super.onDestroy();
    }

    /** One picture, loaded through the app's loader, with a spinner until it is there. */
    public static class PhotoFragment extends Fragment {

        private static final String KEY_URL = "url";

        public static PhotoFragment newInstance(String url) {
            PhotoFragment fragment = new PhotoFragment();
            Bundle args = new Bundle();
            args.putString(KEY_URL, url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            FrameLayout layout = new FrameLayout(inflater.getContext());
            final ImageView imageView = new ImageView(inflater.getContext());
            // Each picture is only fitted to its page. There is no pinch zoom and no drag to
            // close, both of which the library's preview offers.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            final ProgressBar progressBar = new ProgressBar(inflater.getContext());
            layout.addView(progressBar, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GPreviewActivity) requireActivity()).onPictureTap();
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GPreviewActivity) requireActivity()).onPictureTap();
                }
            });

            String url = requireArguments().getString(KEY_URL);
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            MySimpleTarget target = new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    progressBar.setVisibility(View.GONE);
                    if (errorDrawable != null) {
                        imageView.setImageDrawable(errorDrawable);
                    }
                }
            };
            if (loader == null || url == null) {
                target.onLoadFailed(null);
            } else if (url.toLowerCase().endsWith(".gif")) {
                loader.displayGifImage(this, url, imageView, target);
            } else {
                loader.displayImage(this, url, imageView, target);
            }
            return layout;
        }

        @Override
        public void onStop() {
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            if (loader != null) {
                loader.onStop(this);
            }
            super.onStop();
        }
    }
}
