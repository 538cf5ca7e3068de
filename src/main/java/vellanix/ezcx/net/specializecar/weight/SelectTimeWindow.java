/*
 * Full-screen popup with three linked wheels for picking a day, an hour and a minute; it reports
 * the choice as milliseconds plus a formatted string. showChooseTimeDialog2 fills three shared
 * lists. item1s holds 31 day labels, item2s holds one hour list per day, the first starting near
 * the current hour, and item3s holds minutes in steps of five. initView binds the wheels to these
 * lists, and turning the day wheel swaps the hour wheel's list. On commit, showChooseTime turns
 * the three indexes back into a date string, parses it, calls the listener and rebuilds the lists.
 */
package vellanix.ezcx.net.specializecar.weight;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import vellanix.ezcx.net.apublic.utils.SelectTimeUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.specializecar.R;

public class SelectTimeWindow extends CustomPopupWindow implements View.OnClickListener {

    private WheelView options1;
    private WheelView options2;
    private WheelView options3;
    String title;

    /**
     * Day labels for offsets 0 to 30 from today; item2s is kept parallel to it, so item2s.get(i)
     * is the hour list for day i.
     */
    ArrayList<String> item1s = new ArrayList<>();
    ArrayList<ArrayList<String>> item2s = new ArrayList<>();
    /**
     * Twelve minute labels shared by every day.
     */
    ArrayList<String> item3s = new ArrayList<>();

    int SelectDays = 0;
    int SlelectHors = 0;
    int SelectMinute = 0;
    SelectTimeUtils.OnTimeSelectedListener listener;
    /**
     * Captured when the window is built; showChooseTimeDialog2 takes today's starting hour from
     * it, including on later rebuilds.
     */
    Date dd = new Date();

    public SelectTimeWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_select_time);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1f);
        create();
        initView(context);
    }

    /**
     * Offsets 0 to 2 get word labels and the rest read "MM月dd日" with two-digit fields. For
     * example, on March 5 the offset 3 gives day+i = 8, so the label is "03月08日".
     */
    public ArrayList<String> set1Items() {
        @SuppressWarnings("deprecation")
        Date date = new Date();
        int month = date.getMonth() + 1;
        int day = date.getDate();
        ArrayList<String> dateList = new ArrayList<String>();
        for (int i = 0; i <= 30; i++) {
            if (i == 0) {
                dateList.add("今天");
            } else if (i == 1) {
                dateList.add("明天");
            } else if (i == 2) {
                dateList.add("后天");
            } else {
                // Since day is at least 1 and i at least 3, only days 1 to 6 reach this branch,
                // and no month change is possible.
                if (day + i < 10) {///当前日期加上天数,总数小于等于9号
                    if (month < 10) {
                        dateList.add("0" + month + "月0" + (day + i) + "日");
                    } else {
                        dateList.add(month + "月0" + (day + i) + "日");
                    }
                } else {//加上天数超过10号
                    // Example: on the 28th of a 30-day month, i = 5 gives 33 > 30, so Calendar
                    // adds 5 days and yields the 3rd of the next month, labelled with "03日".
                    // Calendar also carries the year, so December rolls into "01月".
                    if (getCurrentMonthLastDay() < day + i) {///加上天数已经进入下个月了
                        // The month and day come from the calendar, and one-digit values get the
                        // leading zero.
                        Calendar next = Calendar.getInstance();
                        next.add(Calendar.DATE, i);
                        int nextMonth = next.get(Calendar.MONTH) + 1;
                        int nextDay = next.get(Calendar.DATE);
                        if (nextMonth < 10) {
                            if (nextDay < 10) {
                                dateList.add("0" + nextMonth + "月0" + nextDay + "日");
                            } else {
                                dateList.add("0" + nextMonth + "月" + nextDay + "日");
                            }
                        } else {
                            if (nextDay < 10) {
                                dateList.add(nextMonth + "月0" + nextDay + "日");
                            } else {
                                dateList.add(nextMonth + "月" + nextDay + "日");
                            }

                        }
                    } else {///还是这个月
                        // Here day+i lies between 10 and the month's last day, so the day needs no
                        // padding.
                        if (month < 10) {
                            dateList.add("0" + month + "月" + (day + i) + "日");
                        } else {
                            dateList.add(month + "月" + (day + i) + "日");
                        }

                    }

                }
            }

        }
        return dateList;
    }

    /**
     * Gives 24 labels for hours 0 to 23, padded to two digits and each prefixed with a
     * two-character part-of-day word: 0–4, 5–10, 11–14, 15–17 and 18–23. showChooseTime relies on
     * that fixed two-character prefix when it strips it.
     */
    public ArrayList<String> set2Items() {
        ArrayList<String> hoursList = new ArrayList<String>();
        for (int i = 0; i <= 23; i++) {
            if (i < 5) {
                hoursList.add("凌晨" + "0" + i + "时");
            } else if (i >= 5 && i < 11) {
                if (i < 10) {
                    hoursList.add("早上" + "0" + i + "时");
                } else {
                    hoursList.add("早上" + i + "时");
                }
            } else if (i >= 11 && i < 15) {
                hoursList.add("中午" + i + "时");
            } else if (i >= 15 && i < 18) {
                hoursList.add("下午" + i + "时");
            } else if (i >= 18 && i <= 23) {
                hoursList.add("晚上" + i + "时");
            }
        }
        return hoursList;
    }

    /**
     * Commit reads the three wheel positions and does not dismiss the popup; any other registered
     * view, here the cancel button, dismisses it.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_commit) {
            showChooseTime(context, options1.getCurrentItem(), options2.getCurrentItem(), options3.getCurrentItem());
        } else {
            dismiss();
        }
    }

    /**
     * Minutes 0 to 55 in steps of 5, giving 12 labels from "00分" to "55分".
     */
    public ArrayList<String> set3Items1() {
        ArrayList<String> minuteList = new ArrayList<String>();
        for (int i = 0; i <= 55; i += 5) {
            if (i < 10) {
                minuteList.add("0" + i + "分");
            } else {
                minuteList.add(i + "分");
            }
        }
        return minuteList;
    }


    /**
     * item1s is cleared and refilled here, but item2s and item3s are only appended to, so they
     * must be empty on entry. initView calls this on the fresh lists, and showChooseTime clears
     * them first.
     */
    public void showChooseTimeDialog2(Context context) {
        // 处理天文字
        Date currentDate = dd;
        if (item1s == null) {
            item1s = set1Items();
        } else {
            item1s.clear();
            item1s.addAll(set1Items());
        }
        ArrayList<String> item_0 = new ArrayList<String>();
        int hours = currentDate.getHours();
        int min = currentDate.getMinutes();
        int startHour = hours;
        // When at least 55 minutes have passed, the current hour has no five-minute slot left, so
        // today starts at the next hour. For example, 14:57 gives a first label of "下午15时". At
        // 23:55 the start is 24, the loop adds nothing and today's list is empty.
        if (min >= 55) {
            startHour = hours + 1;
        }
        Log.i("SelectTimeUtil", "-->" + hours + ":" + min);
        for (int i = startHour; i <= 23; i++) {
            if (i < 5) {
                item_0.add("凌晨" + "0" + i + "时");
            } else if (i >= 5 && i < 11) {
                if (i < 10) {
                    item_0.add("早上" + "0" + i + "时");
                } else {
                    item_0.add("早上" + i + "时");
                }
            } else if (i >= 11 && i < 15) {
                item_0.add("中午" + i + "时");
            } else if (i >= 15 && i < 18) {
                item_0.add("下午" + i + "时");
            } else if (i >= 18 && i <= 23) {
                item_0.add("晚上" + i + "时");
            }
        }
        item2s.add(item_0);

        // Thirty full-day lists for offsets 1 to 30, so the index into item2s matches the index
        // into item1s.
        for (int i = 0; i <= 29; i++) {
            item2s.add(set2Items());
        }
        item3s.addAll(set3Items1());
    }

    /**
     * 根据行、列、深三个级别的索引，选择时间，并回调
     *
     * @param context
     * @param options1
     * @param options2
     * @param options3
     */
    private void showChooseTime(Context context, int options1, int options2, int options3) {
        // Builds "yyyy年MM月dd日 " from the day index and appends "HH时mm分" from the hour and minute
        // labels. The listener is called only when parsing succeeds.
        Date currentDate = new Date();
        @SuppressWarnings("deprecation")
        int year = currentDate.getYear() + 1900;
        int month = currentDate.getMonth() + 1;
        int day = currentDate.getDate();
        String chooseD = item1s.get(options1);
        String chooseDate = "";
        // Today's hour list can be empty after 23:55. This return comes before the try, so the
        // listener is not called and the lists are not rebuilt.
        if (item2s.get(options1).isEmpty()) {
            return;
        }
        String chooseHour = item2s.get(options1).get(options2);
        String chooseMinute = item3s.get(options3);
        // 根据选择天
        if (chooseD.contains("今天")) {
            if (day < 10) {
                if (month < 10) {
                    chooseDate = year + "年" + "0" + month + "月" + "0" + day + "日" + " ";
                } else {
                    chooseDate = year + "年" + month + "月" + "0" + day + "日" + " ";
                }

            } else {
                if (month < 10) {
                    chooseDate = year + "年" + "0" + month + "月" + day + "日" + " ";
                } else {
                    chooseDate = year + "年" + month + "月" + day + "日" + " ";
                }
            }

        } else if (chooseD.contains("明天")) {
            // If day < 9, then day+1 is at most 9, so tomorrow needs a leading zero and stays in
            // this month.
            if (day < 9) {
                if (month < 10) {
                    chooseDate = year + "年" + "0" + month + "月" + "0" + (day + 1) + "日" + " ";
                } else {
                    chooseDate = year + "年" + month + "月" + "0" + (day + 1) + "日" + " ";
                }

            } else {
                // Tomorrow falls in the next month only when day+1 exceeds the last day, which
                // makes the new day day+1-last = 1. For example, April 30 gives 31 > 30, and since
                // month 4 < 9 the result is "yyyy年05月01日 ".
                if (getCurrentMonthLastDay() < day + 1) {
                    if (month < 9) {
                        if (day + 1 - getCurrentMonthLastDay() < 10) {
                            chooseDate = year + "年" + "0" + (month + 1) + "月" + "0" + (day + 1 - getCurrentMonthLastDay()) + "日" + " ";
                        } else {
                            chooseDate = year + "年" + "0" + (month + 1) + "月" + (day + 1 - getCurrentMonthLastDay()) + "日" + " ";
                        }

                    } else {
                        if (day + 1 - getCurrentMonthLastDay() < 10) {
                            chooseDate = year + "年" + (month + 1) + "月" + "0" + (day + 1 - getCurrentMonthLastDay()) + "日" + " ";
                        } else {
                            chooseDate = year + "年" + (month + 1) + "月" + (day + 1 - getCurrentMonthLastDay()) + "日" + " ";
                        }

                    }
                } else {///还是这个月
                    if (month < 10) {
                        chooseDate = year + "年" + "0" + month + "月" + (day + 1) + "日" + " ";
                    } else {
                        chooseDate = year + "年" + month + "月" + (day + 1) + "日" + " ";
                    }

                }

            }

        } else if (chooseD.contains("后天")) {
            // If day < 8, then day+2 is at most 9, so the day after tomorrow needs a leading zero
            // and stays in this month.
            if (day < 8) {
                if (month < 10) {
                    chooseDate = year + "年" + "0" + month + "月" + "0" + (day + 2) + "日" + " ";
                } else {
                    chooseDate = year + "年" + month + "月" + "0" + (day + 2) + "日" + " ";
                }
            } else {
                // For example, the 30th of a 31-day month gives 32 > 31, so the new day is 32 - 31
                // = 1 of the next month.
                if (getCurrentMonthLastDay() < day + 2) {///加上天数已经进入下个月了
                    if (month < 9) {
                        if (day + 2 - getCurrentMonthLastDay() < 10) {
                            chooseDate = year + "年" + "0" + (month + 1) + "月" + "0" + (day + 2 - getCurrentMonthLastDay()) + "日" + " ";
                        } else {
                            chooseDate = year + "年" + "0" + (month + 1) + "月" + (day + 2 - getCurrentMonthLastDay()) + "日" + " ";
                        }

                    } else {
                        if (day + 2 - getCurrentMonthLastDay() < 10) {
                            chooseDate = year + "年" + (month + 1) + "月" + "0" + (day + 2 - getCurrentMonthLastDay()) + "日" + " ";
                        } else {
                            chooseDate = year + "年" + (month + 1) + "月" + (day + 2 - getCurrentMonthLastDay()) + "日" + " ";
                        }

                    }
                } else {///还是这个月
                    if (month < 10) {
                        chooseDate = year + "年" + "0" + month + "月" + (day + 2) + "日" + " ";
                    } else {
                        chooseDate = year + "年" + month + "月" + (day + 2) + "日" + " ";
                    }

                }

            }

        } else {
            // Labels from offset 3 onward already read "MM月dd日", so only the year of that day and a
            // space are added.
            Calendar chosen = Calendar.getInstance();
            // The wheel index equals the day offset, so the year follows the chosen day even
            // across a year boundary.
            chosen.add(Calendar.DATE, options1);
            chooseDate = chosen.get(Calendar.YEAR) + "年" + chooseD + " ";
        }
        if (TextUtils.isEmpty(chooseMinute.trim())) {
            chooseMinute = currentDate.getMinutes() + 10 + "";
        }
        // substring(2) strips the part-of-day prefix. "下午15时" becomes "15时", which joined with
        // "30分" gives "15时30分", the shape the "HH时mm分" part of the pattern expects.
        String chooseTime = chooseHour.substring(2) + chooseMinute;
        try {
            Date dateTemp = TimeUtil.stringToDate(chooseDate + chooseTime, "yyyy年MM月dd日 HH时mm分");
            long currentLong = TimeUtil.dateToLong(dateTemp);
            Log.e("time----", currentLong + "");
            String time = TimeUtil.formatDateWithoutSecond(dateTemp);
            Log.e("time---", time);
            if (listener != null) {
                listener.onTimeSelected(currentLong, time);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            // All three lists are emptied and rebuilt whether or not parsing succeeded.
            item1s.clear();
            item2s.clear();
            item3s.clear();
            // Rebuilding refreshes the day labels against the current date before the next
            // selection.
            showChooseTimeDialog2(context);
        }
    }

    /**
     * roll changes only the day field and wraps within the month, so stepping back from the 1st
     * lands on the last day without changing the month. In a non-leap February this gives 28.
     */
    public static int getCurrentMonthLastDay()
    {

        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);// 把日期设置为当月第一天
        a.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * showChooseTime calls this listener; if none is set, a commit still parses and rebuilds but
     * reports nothing.
     */
    public void setOnTimeSelectedListener(SelectTimeUtils.OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(long date, String desc);
    }

    // select listener
    OnItemSelectedListener wheelListener_option1 = new OnItemSelectedListener() {

        // When the day changes, the hour wheel gets that day's list and keeps its previous index,
        // clamped to the new last index. For example, index 10 from a full day, switched to today
        // at 20:10 with hours 20 to 23, clamps to 3, which is "晚上23时".
        @Override
        public void onItemSelected(int index) {
            int opt2Select = 0;
            if (item2s != null) {
                opt2Select = options2.getCurrentItem(); // 上一个opt2的选中位置
                // 新opt2的位置
                if (opt2Select >= item2s.get(index).size() - 1) {
                    opt2Select = item2s.get(index).size() - 1;
                }
                options2.setAdapter(new ArrayWheelAdapter<String>(item2s.get(index)));
                options2.setCurrentItem(opt2Select);
            }
            if (item3s != null) {
                // The clamped hour index is passed on to the hour wheel's listener as if that
                // wheel had been moved.
                wheelListener_option2.onItemSelected(opt2Select);
            }
        }
    };

    OnItemSelectedListener wheelListener_option2 = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int index) {
            if (item3s != null) {
                int opt3Select = 0;
                int opt1Select = options1.getCurrentItem();
                if (opt1Select >= item3s.size() - 1) {
                    opt1Select = item3s.size() - 1;
                }
                if (index >= item2s.get(opt1Select).size() - 1) {
                    index = item2s.get(opt1Select).size() - 1;
                }
                opt3Select = options3.getCurrentItem();
            }
        }
    };

    /**
     * showChooseTimeDialog2 must run first, because item2s.get(0) and the day labels have to exist
     * before the adapters are bound.
     */
    private void initView(Activity context) {
        showChooseTimeDialog2(context);
        View view = getContentView();
        options1 = (WheelView) view.findViewById(R.id.options1);
        options2 = (WheelView) view.findViewById(R.id.options2);
        options3 = (WheelView) view.findViewById(R.id.options3);
        options1.setCyclic(false);
        options2.setCyclic(false);
        options3.setCyclic(false);
        options1.setAdapter(new ArrayWheelAdapter<String>(item1s, 4));
        options1.setCurrentItem(0);
        options2.setAdapter(new ArrayWheelAdapter<String>(item2s.get(0)));
        // options1 was just set to 0, so the hour wheel starts on the first entry of today's list.
        options2.setCurrentItem(options1.getCurrentItem());
        options3.setAdapter(new ArrayWheelAdapter<String>(item3s));
        options3.setCurrentItem(options3.getCurrentItem());
        options1.setTextSize(20);
        options1.setTextSize(20);
        options1.setTextSize(20);
        if (item2s != null) {
            options1.setOnItemSelectedListener(wheelListener_option1);
        }
        if (item3s != null) {
            options2.setOnItemSelectedListener(wheelListener_option2);
        }
        view.findViewById(R.id.tv_commit).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }
}
