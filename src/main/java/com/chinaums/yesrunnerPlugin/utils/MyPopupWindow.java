/*
 * Shows full-screen modal popups (reset-code notes, exit and payment confirmations, Bluetooth
 * prompts, print questions and loading indicators) and keeps the current one in the static
 * popupWindow field. Every show method first calls closePopup, then inflates its layout into a
 * MATCH_PARENT PopupWindow, wires listeners and shows it centred on the parent view, so at most
 * one popup from this class is held at a time. Button clicks call the caller's PwFunction
 * (Function1 or Function2) before closing. The back key or a touch on the root layout closes most
 * of them. The two print progress popups also post a delayed close through a Handler created on
 * the calling thread.
 */
package com.chinaums.yesrunnerPlugin.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinaums.yesrunnerPlugin.R;

public class MyPopupWindow
{
    /**
     * The single popup currently held. Each show method replaces it after closing the previous
     * one, and closePopup sets it back to null. Because it is static, it is shared by every caller
     * in the process, so showing any popup closes whatever another screen showed through this
     * class.
     */
    public static PopupWindow popupWindow;

    /**
     * Plain reset-code popup. The empty buttonText selects view_reset_code and skips the SEND
     * branch, so tvSure keeps its layout text. Cancel and OK call Function1 and Function2 of
     * pwFunction.
     */
    public static void showResetCode(Context context, View parent, PwFunction pwFunction)
    {
        showPopup(context, parent, pwFunction, "", "", "", "");
    }

    public static void showResetCode(Context context, View parent, String type, PwFunction pwFunction)
    {
        // The type argument goes into showPopup's buttonText slot, not its type slot, so it only
        // picks the layout: "from_list" inflates view_reset_code1 and any other value uses
        // view_reset_code. Because showPopup's type stays empty, this overload never relabels
        // tvSure.
        showPopup(context, parent, pwFunction, "", type, "", "");
    }

    /**
     * pwFunction is null here. tvCancel and tvOK skip the callback when it is null and only close
     * the popup.
     */
    public static void showResetCode(Context context, View parent, String contant, String buttonText, String type, String title)
    {
        // Arguments keep their positions, so passing "SEND" as buttonText turns the popup into a
        // note view with the single tvSure button.
        showPopup(context, parent, null, contant, buttonText, type, title);
    }

    /**
     * Builds the reset-code popup. buttonText picks the layout and the SEND mode, type replaces
     * tvSure's label when non-empty, and contant and title fill the note text only in SEND mode.
     */
    private static void showPopup(Context context, View parent, PwFunction pwFunction, String contant, String buttonText, String type, String title)
    {
        // Closes and drops any popup still held, so this one can take its place in the shared
        // field.
        closePopup();
        ViewGroup layout = null;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Null or empty buttonText, or any value other than the exact string "from_list", uses
        // view_reset_code; only "from_list" uses view_reset_code1. The same five view ids are
        // looked up below whichever layout is chosen, so both layouts need them.
        if (TextUtils.isEmpty(buttonText))
        {
            layout = (ViewGroup) layoutInflater.inflate(R.layout.view_reset_code, null, true);
        } else
        {
            if (buttonText.equals("from_list"))
            {
                layout = (ViewGroup) layoutInflater.inflate(R.layout.view_reset_code1, null, true);
            } else
            {
                layout = (ViewGroup) layoutInflater.inflate(R.layout.view_reset_code, null, true);
            }
        }
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title_reset);
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_content_reset);
        TextView tvCancel = (TextView) layout.findViewById(R.id.txt_cancel);
        TextView tvOK = (TextView) layout.findViewById(R.id.txt_ok);
        TextView tvSure = (TextView) layout.findViewById(R.id.tv_sure_reset);

        // SEND mode swaps the cancel/OK pair for the single tvSure button and shows a note. For
        // title "Order" the heading reads "Order的备注" and the body is contant. In the other modes
        // the title and content keep whatever the layout defines.
        if (buttonText.equals("SEND"))
        {
            tvCancel.setVisibility(View.GONE);
            tvOK.setVisibility(View.GONE);
            tvSure.setVisibility(View.VISIBLE);
            tvTitle.setText(title + "的备注");
            tvContent.setText(contant);
        }
        // type only relabels tvSure; an empty or null type leaves the layout's label.
        if (!TextUtils.isEmpty(type))
        {
            tvSure.setText(type);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layout.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Back closes the popup. Returning false leaves the key event unconsumed, so other
                // key handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    closePopup();
                }
                return false;
            }
        });
        // Touches that reach the root layout close the popup, and returning false does not consume
        // them. Clicks on the text buttons go to their own listeners below.
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                closePopup();
                return false;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // pwFunction is null when reached through the six-argument showResetCode. Because
                // closePopup runs after the callback and acts on the shared field, a popup that
                // the callback shows through this class is the one that gets closed.
                if (pwFunction != null)
                {
                    pwFunction.Function1();
                }
                closePopup();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (pwFunction != null)
                {
                    pwFunction.Function2();
                }
                closePopup();
            }
        });
        // tvSure has no callback and only closes the popup.
        tvSure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closePopup();
            }
        });
        // Any exception while showing is swallowed, leaving popupWindow set to a window that may
        // never have appeared; a later closePopup still clears it.
        try
        {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            // update() applies the flags set above to the window that is now showing.
            popupWindow.update();
        } catch (Exception e)
        {
        }
    }

    /**
     * An empty type matches none of showExit's texts, so the exit layout's own content text stays.
     */
    public static void exitApp(Context context, View parent, PwFunction pwFunction)
    {
        showExit(context, parent, pwFunction, "");
    }

    public static void exitLogin(Context context, View parent, PwFunction pwFunction)
    {
        // "Logout" selects the account-logout question in showExit.
        showExit(context, parent, pwFunction, "Logout");
    }

    public static void exitPay(Context context, View parent, PwFunction pwFunction)
    {
        // "Pay" selects the payment confirmation text in showExit.
        showExit(context, parent, pwFunction, "Pay");
    }

    public static void oALogin(Context context, View parent, PwFunction pwFunction)
    {
        // "OA" selects the question about binding OA user information.
        showExit(context, parent, pwFunction, "OA");
    }

    public static void HDDialog(Context context, View parent, PwFunction pwFunction)
    {
        // Uses the view_exit2 layout; showExit2 never reads the "OA" type it is given.
        showExit2(context, parent, pwFunction, "OA");
    }

    /**
     * Confirmation popup on view_exit2 whose click targets are the hd LinearLayout (Function1) and
     * the gb ImageView (Function2). Both handlers call pwFunction without a null check, so callers
     * must pass a non-null callback.
     */
    private static void showExit2(Context context, View parent, PwFunction pwFunction, String type)
    {
        closePopup();
        ViewGroup layout = null;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (ViewGroup) layoutInflater.inflate(R.layout.view_exit2, null, true);
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        LinearLayout tvCancel = (LinearLayout) layout.findViewById(R.id.hd);
        ImageView tvOK = (ImageView) layout.findViewById(R.id.gb);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layout.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    closePopup();
                }
                return false;
            }
        });
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                closePopup();
                return false;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pwFunction.Function1();
                closePopup();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pwFunction.Function2();
                closePopup();
            }
        });
        try
        {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            popupWindow.update();
        } catch (Exception e)
        {
        }
    }

    /**
     * Shared body of the four exit variants. type picks the content text by exact, case-sensitive
     * match against "Logout", "OA" and "Pay", and any other value keeps the layout's text. Cancel
     * calls Function1 and OK calls Function2, each before closing, and both need a non-null
     * pwFunction.
     */
    private static void showExit(Context context, View parent, PwFunction pwFunction, String type)
    {
        closePopup();
        ViewGroup layout = null;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (ViewGroup) layoutInflater.inflate(R.layout.view_exit, null, true);
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_content_reset);
        TextView tvCancel = (TextView) layout.findViewById(R.id.txt_cancel);
        TextView tvOK = (TextView) layout.findViewById(R.id.txt_ok);

        if (type.equals("Logout"))
        {
            tvContent.setText("您确定退出当前账号吗?");
        }
        if (type.equals("OA"))
        {
            tvContent.setText("您尚未绑定OA用户信息，是否现在绑定？");
        }
        if (type.equals("Pay"))
        {
            tvContent.setText("即将支付1元！");
            tvContent.setText("确定支付该订单？");
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layout.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    closePopup();
                }
                return false;
            }
        });
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                closePopup();
                return false;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pwFunction.Function1();
                closePopup();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pwFunction.Function2();
                closePopup();
            }
        });
        try
        {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            popupWindow.update();
        } catch (Exception e)
        {
        }
    }

    /**
     * Bluetooth-print prompt with no buttons wired. Any touch reaching the root layout calls
     * Function1 and then closes, so Function2 is never called and pwFunction must not be null.
     * Back closes it without a callback.
     */
    public static void showOpenBluetoothPrint(Context context, View parent, PwFunction pwFunction)
    {
        closePopup();
        ViewGroup layout = null;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (ViewGroup) layoutInflater.inflate(R.layout.view_open_bluetooth_print, null, true);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layout.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    closePopup();
                }
                return false;
            }
        });
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                pwFunction.Function1();
                closePopup();
                return false;
            }
        });
        try
        {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            popupWindow.update();
        } catch (Exception e)
        {
        }
    }

    /**
     * Bluetooth prompt whose cancel button calls Function1 and OK button calls Function2, both
     * requiring a non-null pwFunction. Back and root touches close it without any callback.
     */
    public static void showOpenBluetooth(Context context, View parent, PwFunction pwFunction)
    {
        closePopup();
        ViewGroup layout = null;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (ViewGroup) layoutInflater.inflate(R.layout.view_open_bluetooth, null, true);
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView tvCancel = (TextView) layout.findViewById(R.id.txt_cancel);
        TextView tvOK = (TextView) layout.findViewById(R.id.txt_ok);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layout.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    closePopup();
                }
                return false;
            }
        });
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                closePopup();
                return false;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pwFunction.Function1();
                closePopup();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pwFunction.Function2();
                closePopup();
            }
        });
        try
        {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            popupWindow.update();
        } catch (Exception e)
        {
        }
    }

    /**
     * Progress popup with a transfer count and an animated GIF: nowSum 3 and sum 10 give text
     * ending in "3/10". Touches are not handled, so it stays until back, the 1500 ms timer, or
     * another popup replaces it.
     */
    public static void showPrintIngSum(Context context, View parent, int nowSum, int sum)
    {
        closePopup();
        ViewGroup layout = null;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (ViewGroup) layoutInflater.inflate(R.layout.view_print_ing, null, true);
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        ImageView imageView = (ImageView) layout.findViewById(R.id.img_load);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_content_reset);
        tvTitle.setText("数据传输中 " + nowSum + "/" + sum);
        // Memory and disk caching are both turned off, so the GIF is decoded again on each show.
        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).asGif().load(R.mipmap.loading_print).apply(requestOptions).into(imageView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layout.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    closePopup();
                }
                return false;
            }
        });
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });

        // Captures the window created by this call so the delayed task can compare it with the
        // shared field.
        final PopupWindow shownPopup = popupWindow;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread; run1 then executes on that thread.
        Handler handler1 = new Handler();
        Runnable run1 = new Runnable()
        {
            @Override
            public void run()
            {
                if (popupWindow == shownPopup)
                {
                    closePopup();
                }
            }
        };
        // After 1500 ms this closes the progress view only while it is still the popup held, so a
        // newer one shown in the meantime is left open.
        handler1.postDelayed(run1, 1500);

        // The timer is posted before showing, so it is still pending when showAtLocation throws,
        // and it then only clears the field.
        try
        {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            popupWindow.update();
        } catch (Exception e)
        {
        }
    }

    /**
     * Same loading popup as showPrintIngSum but without the count text; it also closes itself
     * after 1500 ms.
     */
    public static void showPrintIng(Context context, View parent)
    {
        closePopup();
        ViewGroup layout = null;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (ViewGroup) layoutInflater.inflate(R.layout.view_print_ing, null, true);
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        ImageView imageView = (ImageView) layout.findViewById(R.id.img_load);
        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).asGif().load(R.mipmap.loading_print).apply(requestOptions).into(imageView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layout.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    closePopup();
                }
                return false;
            }
        });
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });
        // The delayed close only acts while this progress popup is still the one held in the shared
        // slot, so a popup shown within 1500 ms of this call is left open.
        final PopupWindow shownPopup = popupWindow;
        // Delivers run1 on the calling thread's Looper once the delay passes.
        Handler handler1 = new Handler();
        Runnable run1 = new Runnable()
        {
            @Override
            public void run()
            {
                if (popupWindow == shownPopup)
                {
                    closePopup();
                }
            }
        };
        handler1.postDelayed(run1, 1500);
        try
        {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            popupWindow.update();
        } catch (Exception e)
        {
        }
    }

    /**
     * Asks whether to continue printing: txt_no calls Function1 and txt_yes calls Function2, each
     * followed by closePopup, so pwFunction must not be null. Back and root touches close it
     * without a callback.
     */
    public static void isContinuePrint(Context context, View parent, PwFunction pwFunction)
    {
        closePopup();
        ViewGroup layout = null;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (ViewGroup) layoutInflater.inflate(R.layout.view_continue_print, null, true);
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView tvYes = (TextView) layout.findViewById(R.id.txt_yes);
        TextView tvNo = (TextView) layout.findViewById(R.id.txt_no);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layout.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    closePopup();
                }
                return false;
            }
        });
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                closePopup();
                return false;
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pwFunction.Function1();
                closePopup();
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pwFunction.Function2();
                closePopup();
            }
        });
        try
        {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            popupWindow.update();
        } catch (Exception e)
        {
        }
    }

    /**
     * Reuses view_continue_print for a waybill print question with the labels reassigned. txt_yes
     * shows the cancel text and calls Function1, and txt_no shows the confirm text and calls
     * Function2. This keeps the cancel side on Function1, as in isContinuePrint.
     */
    public static void isGetPrint(Context context, View parent, PwFunction pwFunction)
    {
        closePopup();
        ViewGroup layout = null;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (ViewGroup) layoutInflater.inflate(R.layout.view_continue_print, null, true);
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView tvYes = (TextView) layout.findViewById(R.id.txt_yes);
        TextView tvNo = (TextView) layout.findViewById(R.id.txt_no);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_content_reset);
        tvTitle.setText("是否打印面单");
        tvYes.setText("取消");
        tvNo.setText("确定");

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layout.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    closePopup();
                }
                return false;
            }
        });
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                closePopup();
                return false;
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pwFunction.Function2();
                closePopup();
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pwFunction.Function1();
                closePopup();
            }
        });
        try
        {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            popupWindow.update();
        } catch (Exception e)
        {
        }
    }

    /**
     * Generic two-button dialog on view_continue_print. hint is the message, yes and no are the
     * labels of the buttons that call Function1 and Function2, and tishi is an optional tip line.
     * It is built so it cannot be dismissed otherwise: it is not focusable or outside-touchable,
     * and its key and touch listeners do nothing, so only the two buttons close it.
     */
    public static void communalWindow(Context context, View parent, PwFunction pwFunction, String hint, String yes, String no, String tishi)
    {
        closePopup();
        ViewGroup layout = null;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (ViewGroup) layoutInflater.inflate(R.layout.view_continue_print, null, true);
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        View tishi_xian = layout.findViewById(R.id.xian);
        TextView tvYes = (TextView) layout.findViewById(R.id.txt_yes);
        TextView wxts = (TextView) layout.findViewById(R.id.wxts);
        TextView tvNo = (TextView) layout.findViewById(R.id.txt_no);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_content_reset);
        tvTitle.setText(hint);
        wxts.setText(tishi);
        // Only the exact empty string hides the tip and the xian view; a null tishi leaves the tip
        // visible with no text. When the tip is shown, the xian view keeps its layout visibility.
        if ("".equals(tishi))
        {
            wxts.setVisibility(View.GONE);
            tishi_xian.setVisibility(View.GONE);
        } else
        {
            wxts.setVisibility(View.VISIBLE);
        }
        tvYes.setText(yes);
        tvNo.setText(no);

        // With focus off, the window does not take key events, so the back key is not delivered to
        // this popup.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layout.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                return false;
            }
        });
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pwFunction.Function2();
                closePopup();
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pwFunction.Function1();
                closePopup();
            }
        });
        try
        {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            popupWindow.update();
        } catch (Exception e)
        {
        }
    }

    /**
     * Asks whether to unbind the Bluetooth printer, with the same labels and callbacks as
     * isGetPrint: txt_yes (cancel label) calls Function1 and txt_no (confirm label) calls
     * Function2.
     */
    public static void updateGetPrint(Context context, View parent, PwFunction pwFunction)
    {
        closePopup();
        ViewGroup layout = null;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (ViewGroup) layoutInflater.inflate(R.layout.view_continue_print, null, true);
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView tvYes = (TextView) layout.findViewById(R.id.txt_yes);
        TextView tvNo = (TextView) layout.findViewById(R.id.txt_no);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_content_reset);
        tvTitle.setText("是否解绑蓝牙打印机");
        tvYes.setText("取消");
        tvNo.setText("确定");

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layout.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    closePopup();
                }
                return false;
            }
        });
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                closePopup();
                return false;
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pwFunction.Function2();
                closePopup();
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pwFunction.Function1();
                closePopup();
            }
        });
        try
        {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            popupWindow.update();
        } catch (Exception e)
        {
        }
    }

    /**
     * Loading popup with no buttons and no timer. Touches are ignored, so only the back key or a
     * closePopup call from elsewhere removes it.
     */
    public static void showSelectLoading(Context context, View parent)
    {
        closePopup();
        ViewGroup layout = null;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (ViewGroup) layoutInflater.inflate(R.layout.view_select_loading, null, true);
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layout.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    closePopup();
                }
                return false;
            }
        });
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });
        try
        {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            popupWindow.update();
        } catch (Exception e)
        {
        }
    }

    /**
     * Dismisses the held popup if it is showing and clears the field even when the popup was never
     * shown. With nothing held it does nothing. If dismiss throws, the exception is swallowed and
     * the field keeps its old value.
     */
    public static void closePopup()
    {
        try
        {
            if (popupWindow != null)
            {
                if (popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
                popupWindow = null;
            }
        } catch (Exception e)
        {
        }
    }
}
