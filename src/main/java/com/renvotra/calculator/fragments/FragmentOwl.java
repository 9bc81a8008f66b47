/*
 * Shows an animated owl page that reacts to taps with sound, wing flaps and bursts of feathers.
 * Each onResume creates a fresh paused flag and calls setupOwl. setupOwl finds the owl views,
 * builds two main-looper Handlers for flapping and blinking, starts two background threads,
 * prepares the bird.mp3 player and installs the tap listener. One thread drives the Handlers and
 * the other lets the tap count decay, both until that flag is set. tapCount, shared by the
 * listener and the decay loop, picks one of three body images and, past 20, the rights dialog.
 * onPause sets the flag and releases the player, so it depends on what onResume created.
 */
package com.renvotra.calculator.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvotra.calculator.R;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class FragmentOwl extends Fragment {

    /**
     * Shared by three methods: setupOwl replaces it with a prepared player on each resume,
     * playSound starts it or builds a new one when it is null, and releasePlayer frees it and sets
     * it to null.
     */
    public MediaPlayer player;
    public ImageView rightEye;
    public ImageView leftEye;
    public ImageView rightWing;
    public ImageView leftWing;
    public ImageView owlBody;
    public View rootView;
    public FrameLayout featherContainer;
    /**
     * Tap level, changed by the tap listener and by the decay loop's runnable, both running on the
     * UI thread; setupOwl resets it to 0 on each resume and taps cap it at 30.
     */
    public AtomicInteger tapCount;
    /**
     * A new flag for each resume, so the loops of an earlier resume stop even if the page resumes
     * before they check it.
     */
    private AtomicBoolean paused;
    /**
     * Created as true on the first dialog request and held false for 60 seconds after each dialog
     * is shown, so taps above 20 bring up at most one dialog per minute.
     */
    private AtomicBoolean dialogReady;


    /**
     * The flag is cleared first and set again by a delayed post on the looper of the calling
     * thread, which is the UI thread when called from the tap listener.
     */
    private void showRightsDialog() {
        if (dialogReady == null) {
            dialogReady = new AtomicBoolean(true);
        }
        if (dialogReady.get()) {
            dialogReady.set(false);
            // allow the dialog again after one minute
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogReady.set(true);
                }
            }, 60_000);
            AlertDialog animalDialog = new AlertDialog.Builder(getActivity()).setTitle("Promote Animal Rights")
                    .setMessage("Have fun here, but in real life, help stop Cruelty to Animals and other forms of Animal Rights Abuse.\nSpread the love... Thank you")
                    .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            // Taps outside the dialog leave it open.
            animalDialog.setCanceledOnTouchOutside(false);
            animalDialog.show();
        }
    }

    /**
     * setupOwl normally leaves a prepared player here, so the else branch runs; the first branch
     * rebuilds and synchronously prepares a player from bird.mp3 when player is null, as after
     * releasePlayer.
     */
    private void playSound() {
            if(player==null) {
                player = new MediaPlayer();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });

                try {
                    AssetFileDescriptor afd = getActivity().getAssets().openFd("bird.mp3");
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    // The descriptor is closed once setDataSource has its offset and length; an
                    // IOException from opening or preparing is only printed, and start is skipped
                    // so no sound plays.
                    afd.close();
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                player.start();
            }
    }

    /**
     * Clearing the field after release means a later playSound builds a new player instead of
     * starting the released one.
     */
    private void releasePlayer(){
        player.release();
        player = null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view for this fragment
        return inflater.inflate(R.layout.owl, container, false);
    }

    /**
     * Runs on every onResume call, so each call starts two new loop threads and replaces player.
     */
    public void setupOwl() {
        // Views are looked up again on every resume; onResume runs after onCreateView has inflated
        // R.layout.owl, so getView() has a view here.
        rightEye = getView().findViewById(R.id.ivOwlEyeRight);
        leftEye = getView().findViewById(R.id.ivOwlEyeLeft);
        rightWing = getView().findViewById(R.id.ivOwlWingRight);
        leftWing = getView().findViewById(R.id.ivOwlWingLeft);
        owlBody = getView().findViewById(R.id.ivOwlBody);
        rootView = getView();
        featherContainer = getView().findViewById(R.id.flContainer);
        tapCount = new AtomicInteger(0);
        // Eye rest positions stay at (0,0) until the posted runnables run; blinks measure their 20
        // px lift from these values.
        final PointF rightEyeStart = new PointF();
        final PointF leftEyeStart = new PointF();
        // The nested posts defer reading getX and getY until the views have gone through layout,
        // when their positions are set.
        rightEye.post(new Runnable() {
            @Override
            public void run() {
                leftEye.post(new Runnable() {
                    @Override
                    public void run() {
                        rightEyeStart.set(rightEye.getX(), rightEye.getY());
                        leftEyeStart.set(leftEye.getX(), leftEye.getY());
                    }
                });

            }
        });

        // Handlers created here bind to the main looper because onResume runs on the UI thread, so
        // the loop thread can start view animations just by sending empty messages. One flap
        // swings the right wing to 100 degrees and the left wing to -100 in 250 ms, then both back
        // to 0 in another 250 ms.
        final Handler flapWingHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                rightWing.animate().setDuration(250).rotation(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        rightWing.animate().setDuration(250).rotation(0).start();
                    }
                }).start();
                leftWing.animate().setDuration(250).rotation(-100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        leftWing.animate().setDuration(250).rotation(0).start();
                    }
                }).start();
                super.handleMessage(msg);
            }
        };

        final Handler blinkHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The eyes rise 20 px, wait 3 s and drop back. setStartDelay(0) is set explicitly
                // because the view's animator keeps the 3000 ms delay from the return step, which
                // would otherwise hold the next lift back by 3 s.
                rightEye.animate().setStartDelay(0).setDuration(250).y(rightEyeStart.y - 20).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        try {
                        rightEye.animate().setStartDelay(3000).setDuration(250).y(rightEyeStart.y).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                leftEye.animate().setStartDelay(0).setDuration(250).y(leftEyeStart.y - 20).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            leftEye.animate().setStartDelay(3000).setDuration(250).y(leftEyeStart.y).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                super.handleMessage(msg);
            }
        };

        final AtomicBoolean loopsPaused = paused;
        new Thread(){
            @Override
            public void run() {
                // Each cycle lasts 7 s: a flap and a blink at 1 s, a second flap at 4 s, then 3 s
                // idle. The flag is checked only between cycles, so after a pause this thread can
                // still send one cycle's messages.
                while (!loopsPaused.get()){
                    try {
                        Thread.sleep(1000);
                        flapWingHandler.sendEmptyMessage(0);
                        blinkHandler.sendEmptyMessage(0);
                        Thread.sleep(3000);
                        flapWingHandler.sendEmptyMessage(0);
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                super.run();
            }
        }.start();

        // lets the tap count decay and calms the owl's body back down
        new Thread(){
            @Override
            public void run() {
                while(!loopsPaused.get()){
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The decrements sit inside the conditions, so one tick lowers the
                                // count by one or two. For example, 15 becomes 14 and shows
                                // owlbody2; 11 becomes 10, fails the first test, then becomes 9
                                // and shows owlbody1; 25 skips the first test and becomes 24 with
                                // no image change; 1 becomes 0 with no change.
                                if (tapCount.get() > 0 && tapCount.get() < 20
                                        && tapCount.decrementAndGet() > 10) {
                                    owlBody.setImageResource(R.drawable.aboutpage_owlbody2);
                                } else if (tapCount.get() > 0 && tapCount.decrementAndGet() < 10) {
                                    owlBody.setImageResource(R.drawable.aboutpage_owlbody1);
                                }
                            }
                        });
                        // Ticks every 500 ms. Traced through the rules above, a count of 20 takes
                        // 15 ticks, about 7.5 s, to reach 0: one tick to 19, eight to 11, then
                        // two-step drops to 9, 7, 5, 3 and 1, and a last tick to 0.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                super.run();
            }
        }.start();

        // The player is prepared here but not started, so a tap only has to call start; the player
        // from the previous resume was released and cleared in onPause.
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        try {
            AssetFileDescriptor afd = getActivity().getAssets().openFd("bird.mp3");
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below 21 a tap passes through both incrementAndGet calls and adds 2, so 9
                // becomes 11 and shows owlbody2. At 20 the first increment reaches 21, which shows
                // owlbody3 and asks for the dialog. From then on each tap adds 1, with 31 pulled
                // back to 30; the decay loop takes ten ticks, 5 s, to bring 30 back to 20.
                if (tapCount.incrementAndGet() > 20) {
                    if (tapCount.get() > 30) {
                        tapCount.set(30);
                    }
                    owlBody.setImageResource(R.drawable.aboutpage_owlbody3);
                    showRightsDialog();
                } else if (tapCount.incrementAndGet() > 10) {
                    owlBody.setImageResource(R.drawable.aboutpage_owlbody2);
                }
                // The sound, a wing flap and six feathers follow every tap, whatever the count.
                playSound();
                flapWingHandler.sendEmptyMessage(0);

                // Each feather is inserted at index 0 of the container, so it is drawn beneath the
                // container's existing children. All start at the vPivot view's x and y, fully
                // opaque, each with its own rotation.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                ImageView f1 = new ImageView(getContext());
                f1.setImageResource(R.drawable.feather1);
                featherContainer.addView(f1, 0, layoutParams);
                ImageView f2 = new ImageView(getContext());
                f2.setImageResource(R.drawable.feather1);
                featherContainer.addView(f2, 0, layoutParams);
                ImageView f3 = new ImageView(getContext());
                f3.setImageResource(R.drawable.feather2);
                featherContainer.addView(f3, 0, layoutParams);
                ImageView f4 = new ImageView(getContext());
                f4.setImageResource(R.drawable.feather2);
                featherContainer.addView(f4, 0, layoutParams);
                ImageView f5 = new ImageView(getContext());
                f5.setImageResource(R.drawable.feather1);
                featherContainer.addView(f5, 0, layoutParams);
                ImageView f6 = new ImageView(getContext());
                f6.setImageResource(R.drawable.feather1);
                featherContainer.addView(f6, 0, layoutParams);
                float pivotX = getView().findViewById(R.id.vPivot).getX();
                float pivotY = getView().findViewById(R.id.vPivot).getY();
                f1.setX(pivotX);
                f1.setY(pivotY);
                f1.setAlpha(1);
                f1.setRotation(-70);
                f2.setX(pivotX);
                f2.setY(pivotY);
                f2.setAlpha(1);
                f2.setRotation(110);
                f3.setX(pivotX);
                f3.setY(pivotY);
                f3.setAlpha(1);
                f3.setRotation(20);
                f4.setX(pivotX);
                f4.setY(pivotY);
                f4.setAlpha(1);
                f4.setRotation(-20);
                f5.setX(pivotX);
                f5.setY(pivotY);
                f5.setAlpha(1);
                f5.setRotation(-85);
                f6.setX(pivotX);
                f6.setY(pivotY);
                f6.setAlpha(1);
                f6.setRotation(-185);
                // Each feather first shoots 200, 250, 300 or 350 px, picked at random, over 300
                // ms: f1 to f3 to the right and f4 to f6 to the left, with vertical offsets of
                // -70, 0 and +70 on each side. The end action then starts the wiggle and the fall
                // together.
                int[] distances = {200,250,300,350};
                f1.animate().setDuration(300).xBy(distances[new Random().nextInt(4)]).yBy(-70).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        wiggleLeft(f1);
                        flyAway(f1);
                    }
                }).start();
                f2.animate().setDuration(300).xBy(distances[new Random().nextInt(4)]).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        wiggleRight(f2);
                        flyAway(f2);
                    }
                }).start();
                f3.animate().setDuration(300).xBy(distances[new Random().nextInt(4)]).yBy(70).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        wiggleLeft(f3);
                        flyAway(f3);
                    }
                }).start();
                f4.animate().setDuration(300).xBy(-distances[new Random().nextInt(4)]).yBy(-70).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        wiggleRight(f4);
                        flyAway(f4);
                    }
                }).start();
                f5.animate().setDuration(300).xBy(-distances[new Random().nextInt(4)]).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        wiggleLeft(f5);
                        flyAway(f5);
                    }
                }).start();
                f6.animate().setDuration(300).xBy(-distances[new Random().nextInt(4)]).yBy(70).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        wiggleRight(f6);
                        flyAway(f6);
                    }
                }).start();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sways the view in three 1 s steps by a random distance d of 55 to 84 px: right while turning
     * -60 degrees, back left with +60, then right again with -60. It ends d px right of its start
     * and turned -60 degrees, and it animates only x and rotation, so the y and alpha animation of
     * flyAway runs alongside it.
     */
    public void wiggleRight(View v){
        final int distance = new Random().nextInt(30) + 55;
        v.animate().setStartDelay(0).setDuration(1000).rotationBy(-60).xBy(distance).withEndAction(new Runnable() {
            @Override
            public void run() {
                v.animate().setStartDelay(0).setDuration(1000).rotationBy(60).xBy(-distance).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        v.animate().setStartDelay(0).setDuration(1000).rotationBy(-60).xBy(distance).start();
                    }
                }).start();
            }
        }).start();
    }

    /**
     * The mirror of wiggleRight: it moves left while turning +60 degrees, back right, then left
     * again, ending d px left of its start and turned +60 degrees.
     */
    public void wiggleLeft(View v){
        final int distance = new Random().nextInt(30) + 55;
        v.animate().setStartDelay(0).setDuration(1000).rotationBy(60).xBy(-distance).withEndAction(new Runnable() {
            @Override
            public void run() {
                v.animate().setStartDelay(0).setDuration(1000).rotationBy(-60).xBy(distance).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        v.animate().setStartDelay(0).setDuration(1000).rotationBy(60).xBy(-distance).start();
                    }
                }).start();
            }
        }).start();
    }

    // stops the animation loops and releases the player
    @Override
    public void onPause() {
        super.onPause();
        // The loop threads see the flag at their next check, within 500 ms for the decay loop and
        // up to one 7 s cycle for the animation loop.
        paused.set(true);
        releasePlayer();
    }

    /**
     * The feather drops 240 px and fades to fully transparent over 3 seconds, then is taken out of
     * the container.
     */
    public void flyAway(View v){
        v.animate().setDuration(3000).yBy(240).alpha(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Removing each finished feather keeps the container from gaining six views for
                // every tap.
                featherContainer.removeView(v);
            }
        }).start();

    }

    // restarts the owl's animations
    @Override
    public void onResume() {
        super.onResume();
        // A cleared flag is set before setupOwl so the new loop threads do not exit right away.
        paused = new AtomicBoolean(false);
        setupOwl();
    }
}
