/*
 * Runs an image carousel that loops endlessly and plays on its own. setActivityList builds one
 * page per item, plus a copy of the last item in front and a copy of the first at the end, and one
 * radio button per item as the page indicator. When a scroll settles on either copy,
 * onPageScrollStateChanged jumps without animation to the real page it mirrors, so swiping past
 * either end wraps round. A TaskHandler advances the pager every four seconds; touching the view
 * pauses it and releasing restarts the wait. Tapping a page opens its item in WebActivity.
 */
package com.meldara.app.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Scroller;

import com.meldara.app.R;
import com.meldara.app.bean.CarouselBean;
import com.meldara.app.helper.TaskHandler;
import com.meldara.app.net.request.ImageRequestBuilder;
import com.meldara.app.ui.WebActivity;
import com.meldara.app.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class IndexViewPagerLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

    private RadioGroup indicatorGroup;
    private ViewPager viewPager;
    private int itemCount = 0;
    /**
     * Adapter position last seen. The auto-play task advances it, and the scroll-state callback
     * resets it from the pager.
     */
    private int currentPosition;
    private int selectedPage = 1;
    private Context context;
    private List<CarouselBean.CarouselItem> activityList;
    /**
     * Duration in milliseconds that FixedSpeedScroller uses for every animated scroll, whatever
     * duration the pager asks for.
     */
    private int scrollDuration = 2000;
    /**
     * Holds itemCount + 2 views: index 0 mirrors the last item, 1 to itemCount are the items, and
     * itemCount + 1 mirrors the first.
     */
    private List<View> pageViews = new ArrayList<>();
    private LoopPagerAdapter adapter;
    private static final long AUTO_PLAY_DELAY = 4000;
    private TaskHandler autoScroller = new TaskHandler();

    public IndexViewPagerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public IndexViewPagerLayout(@NonNull Context context) {
        this(context,null);
    }

    public IndexViewPagerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void init(Context context,AttributeSet attributeSet){
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_index_view_pager_layout,null);
        viewPager = view.findViewById(R.id.index_viewpager);
        indicatorGroup = view.findViewById(R.id.index_group);
        replaceScroller(viewPager);
        // The margin is in pixels, not dp; the offscreen limit keeps three pages on each side
        // attached.
        viewPager.setPageMargin(14);
        viewPager.setOffscreenPageLimit(3);
        Logger.log("设置了滑动速度");
        addView(view);
    }

    /**
     * 存储自动滚动数据并初始化viewpager内容
     * @param activityList
     */
    public void setActivityList(List<CarouselBean.CarouselItem> activityList){
        this.activityList = activityList;
        // An empty list sets itemCount to 0, and initPages then returns without rebuilding, so the
        // old pages stay.
        itemCount = activityList.size();
        Logger.log("准备初始化ViewPager");
        initPages(this.activityList);
    }

    private void initPages(List<CarouselBean.CarouselItem> activityImages) {
        if(activityImages.size() == 0){
            return;
        }
        currentPosition = 1;
        pageViews.clear();
        initIndicators(activityImages);
        for (int i = 0; i <= itemCount + 1; i++) {
            // For three items A, B, C the pages are built as C, A, B, C, A.
            addPageView(i == 0 ? activityImages.get(itemCount - 1) : i == itemCount + 1 ? activityImages.get(0) : activityImages.get(i - 1));
        }
        // The adapter keeps a reference to pageViews itself, which was just refilled, so it and
        // the page listener are created only once; later calls reuse them through setAdapter.
        if(adapter == null){
            adapter = new LoopPagerAdapter(pageViews, context);
            viewPager.addOnPageChangeListener(this);
        }
        viewPager.setAdapter(adapter);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(1);

    }

    private void initIndicators(List<CarouselBean.CarouselItem> activityImages) {
        if(activityImages == null || activityImages.size() == 0){
            return;
        }
        // A single item needs no indicator, so the group is hidden, though its one button is still
        // added and checked.
        if(activityImages.size() == 1){
            indicatorGroup.setVisibility(GONE);
        }else{
            indicatorGroup.setVisibility(VISIBLE);
        }
        indicatorGroup.removeAllViews();
        for (int i = 0; i < itemCount; i++) {
            addIndicator(activityImages.get(i),i);
        }
        ((RadioButton)indicatorGroup.getChildAt(0)).setChecked(true);
        indicatorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

            }
        });
    }

    private void addPageView(CarouselBean.CarouselItem activityImage) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_index_view_pager_item,null);
        // The item rides on the view's tag, so the click listener reads it from whichever view was
        // tapped.
        view.setTag(activityImage);
        ImageView imageView = view.findViewById(R.id.activitys_image);
        new ImageRequestBuilder(context)
                .load(((CarouselBean.CarouselItem)view.getTag()).getCycleImage())
                .placeholder(R.drawable.placeholder_banner)
                .into(imageView)
                .execute();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CarouselBean.CarouselItem item = (CarouselBean.CarouselItem) v.getTag();
                // Type 2 means WebActivity shows its share icon only if the item's title, URL,
                // share model and content are all present.
                WebActivity.startWithShareAndType(context,item.getTitle(),item.getUrl(),item.getShareModel(),2);
            }
        });
        pageViews.add(view);
    }

    private void addIndicator(final CarouselBean.CarouselItem activityImage , int position ){
        RadioButton button = new RadioButton(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp15),context.getResources().getDimensionPixelSize(R.dimen.dp15)));
        button.setClickable(true);
        button.setButtonDrawable(R.drawable.radiogroup_index_shape);
        indicatorGroup.addView(button);

    }

    /***
     * ViewPager的当前选中页变化时会回调此方法
     * 
     * @param position
     * 当前选中的页面位置
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton)indicatorGroup.getChildAt((position-1+itemCount)% itemCount)).setChecked(true);
        // The indicator above maps the adapter position to an item index with (position - 1 +
        // itemCount) % itemCount: with three items, position 0 checks button 2 and position 4
        // checks button 0.
        selectedPage = position;
        if ((position == 0 ? itemCount : position) > itemCount) {
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Read before the jumps below, so after wrapping currentPosition still holds the copy's
        // position until the next callback.
        currentPosition = viewPager.getCurrentItem();
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Once a scroll settles on a copy, the pager jumps without animation to the real
                // page showing the same item: with three items, 0 goes to 3 and 4 goes to 1.
                if (currentPosition == 0) {
                    viewPager.setCurrentItem(itemCount, false);
                } else if (currentPosition == itemCount + 1) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                // A drag that starts on a copy is first moved to the real page showing the same
                // item.
                if (currentPosition == itemCount + 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (currentPosition == 0) {
                    viewPager.setCurrentItem(itemCount, false);
                }
                break;
            default:
                break;
        }
    }
    public int toRealPosition(int position) {
        // Java's % keeps the sign, so position 0 gives -1 here and is lifted to itemCount - 1;
        // with three items, 0 maps to 2 and 4 maps to 0.
        int realPosition = (position - 1) % itemCount;
        if (realPosition < 0)
            realPosition += itemCount;
        return realPosition;
    }

    private class LoopPagerAdapter extends PagerAdapter {
        private List<View> views;
        private Context context;

        public LoopPagerAdapter(List<View> views, Context context) {
            this.views = views;
            this.context = context;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position % views.size());
            // A View can have only one parent, so a view still held by the pager is detached
            // before being added again.
            if (v.getParent() != null)
                ((ViewPager) v.getParent()).removeView(v);
            container.addView(v);
            return v;
        }
    }

    public void startAutoPlay() {
        // Removing the pending task first keeps repeated calls from running two timers at once.
        autoScroller.removeCallbacks(autoPlayTask);
        autoScroller.postDelayed(autoPlayTask, AUTO_PLAY_DELAY);
    }
    public void stopAutoPlay() {
        autoScroller.removeCallbacks(autoPlayTask);
    }

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With one item or none, nothing advances and the task is not posted again.
            if(itemCount > 1) {
                // With three items the position steps 1, 2, 3, 4 and back to 1, since (4 % 4) + 1
                // = 1. Landing on 1 happens without animation and reposts at once, so the next run
                // animates to 2 straight away; the other steps animate and wait four seconds.
                currentPosition = (currentPosition % (itemCount+1)) + 1;
                if(currentPosition == 1){
                    viewPager.setCurrentItem(currentPosition, false);
                    autoScroller.post(autoPlayTask);
                }else{
                    viewPager.setCurrentItem(currentPosition);
                    autoScroller.postDelayed(autoPlayTask,AUTO_PLAY_DELAY);
                }
            }
        }
    };

    private class FixedSpeedScroller extends Scroller {
        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Both overloads replace the requested duration with scrollDuration, so every animated
            // page change takes 2000 ms.
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    /**
     * 通过反射替换ViewPager的Scroller
     */
    private void replaceScroller(ViewPager viewPager) {
        try {
            // mScroller is a private field of ViewPager, reached by reflection; if the lookup or
            // assignment fails, the exception is swallowed and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, new FixedSpeedScroller(viewPager.getContext()));
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // A finger down pauses auto-play, and lifting or cancelling restarts the four-second wait;
        // the event then goes on to the pager as usual.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            startAutoPlay();
        } else if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

}
