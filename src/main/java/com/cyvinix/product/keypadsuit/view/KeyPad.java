/*
 * Renders a touch keypad on a SurfaceView, painted by a background DrawThread, and keeps each
 * accepted coordinate as its own encrypted byte array. Callers set an EncryptionMethod and a
 * KeyPadGenerator and then call doProcess, which initializes both with the shared properties map,
 * marks the view ready and rebuilds the buttons from the generator at the current size. A touch
 * lifted over a button calls that button's onClick with this view, and addCoordData is the public
 * entry that stores a coordinate. When inputCount reaches maxLength with the finish flag set,
 * finishInput decrypts the codes, builds a protocol packet, re-encrypts it and passes it to the
 * listener as Base64. The buttons list, the size fields and the ready flag are read by DrawThread
 * while UI callbacks write them, without locking.
 */
package com.cyvinix.product.keypadsuit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyvinix.product.keypadsuit.protocol.ProtocolFactory;
import com.cyvinix.product.keypadsuit.button.KeyPadButton;
import com.cyvinix.product.keypadsuit.encryption.EncryptionMethod;
import com.cyvinix.product.keypadsuit.generator.KeyPadGenerator;
import com.cyvinix.product.keypadsuit.keypad.listener.InputEventListener;
import com.cyvinix.product.keypadsuit.keypad.listener.OnDrawListener;
import com.cyvinix.product.keypadsuit.util.DebugLog;
import com.cyvinix.product.keypadsuit.util.KeyPadConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class KeyPad extends SurfaceView implements SurfaceHolder.Callback {

    // Properties
    public static final int FLAG_ON_FINISH_IF_MAXLENGTH = 1;
    /**
     * Bit values OR-ed into the public flag field; FLAG_ON_FINISH_IF_MAXLENGTH (1) makes a lift
     * that brings inputCount to maxLength finish and then wipe the input, and doProcess always
     * adds it.
     */
    public static final int FLAG_DISABLE_SECURE_DISPLAY = 2;
    /**
     * Frame budget per loop is 1000 / 60 = 16 ms under integer division.
     */
    private static final int TARGETFPS = 60;
    /**
     * Upper bound on the frame slots limitFrameRate adds back to a negative delay, counted per
     * thread over its whole life, because skippedFrames is never reset.
     */
    private static final int limitSkippedFrames = 10;
    /**
     * Layout mode: changeShape toggles 0 and 1, changeSpecial switches between 2 and 0, and
     * onTouchEvent reads it to decide which placeholder buttons ignore taps.
     */
    private int shape = 0;
    private KeyPadGenerator generator;
    private EncryptionMethod encryptionMethod;
    private HashMap<String, String> properties = new HashMap<String, String>();
    private ArrayList<KeyPadButton> buttons = new ArrayList<KeyPadButton>();
    /**
     * Last known size in pixels, written by onLayout, onSizeChanged, surfaceChanged and doProcess
     * and used as the lock rectangle for every frame; inputCount counts accepted coordinates and
     * is compared with maxLength.
     */
    private int width, height, inputCount;
    /**
     * Starts at 10 and is stepped through 1..20 by setCounter; only getCounter reads it.
     */
    private long counter = 10;
    private float touchX, touchY;
    private DrawThread drawThread;
    private boolean pending = false; //process pending
    /**
     * ready becomes true only in doProcess's second posted runnable; until then DrawThread only
     * paces itself, and startDraw defers its first call through pending.
     */
    private boolean ready = false; //is process end?

    private Handler handler = new Handler();

    //INPUT PROPERTIES
    private ArrayList<byte[]> encryptedInputs = new ArrayList<byte[]>();
    /* additional flag */
    public int flag = 0;
    /* end input flag */
    private int maxLength = 4;

    /* event callbacks */
    public OnDrawListener drawhandler = new OnDrawListener() {
        // Default background painter that fills each frame with white before the buttons draw;
        // releaseResources sets the listener to null, after which a frame draws the buttons only.
        @Override
        public void onDraw(Canvas canvas) {
            canvas.drawColor(Color.WHITE);
        }
    };
    /**
     * No-op default, so addCoordData, popInput, clearInput and finishInput can call the listener
     * before setInputEventListener is used.
     */
    private InputEventListener inputListener = new InputEventListener() {
        @Override
        public void onChangeData(int count) {
        }

        @Override
        public void onChangeData(int count, String value) {
        }

        @Override
        public void onFinishInput(String result) {
        }
    };

    public KeyPad(Context context) {
        super(context);

        DebugLog.log(new String[]{"KeyPad constructor called"});

        // setSecure exists from API 17; it asks the system to keep this surface's content out of
        // screenshots and non-secure displays.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setSecure(true);
        }

    }

    /**
     * Copies every XML attribute into properties by its name, so values such as maxlength later
     * reach encryptionMethod.init and generator.init through the same map.
     */
    public KeyPad(Context context, AttributeSet attrs) {
        super(context, attrs);

        DebugLog.log(new String[]{"KeyPad constructor called"});

        // apply properties
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            properties.put(attrs.getAttributeName(i), attrs.getAttributeValue(i));
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setSecure(true);
        }

        // apply known properties
        applyMaxLengthProperty();

        DebugLog.log(new String[]{"KeyPad constructor called finished"});
    }

    /**
     * Parses maxlength as an int; a non-numeric value throws NumberFormatException out of the
     * caller, and a value below 1 is ignored by setMaxLength.
     */
    private void applyMaxLengthProperty() {
        if (properties.containsKey("maxlength")) {
            setMaxLength(Integer.parseInt(properties.get("maxlength")));
        }
    }

    /**
     * True if any bit of the mask is set; for example flag 3 with mask 1 gives 3 & 1 = 1, so true.
     */
    private boolean hasFlag(int flag) {
        return (this.flag & flag) != 0;
    }

    /**
     * Replaces the draw thread with a new one. Before doProcess sets ready, the first call only
     * records pending and returns; a later call while still not ready goes on and starts a thread
     * that idles in its loop until ready turns true.
     */
    private void startDraw() {
        DebugLog.log(new String[]{"startdraw called"});

        if (ready == false && pending == false) {
            DebugLog.log(new String[]{"[W] startdraw :: isProcess is false"});
            pending = true;
            return;
        }

        // stop old drawThread
        if (drawThread != null) {
            DebugLog.log(new String[]{"kill old drawThread : " + drawThread.getId()});
            // The old loop is signalled to end before its replacement is created, so only the
            // newest thread is referenced.
            stopDraw();
        }

        drawThread = new DrawThread(getHolder());
        drawThread.running = true;
        drawThread.terminated = false;
        drawThread.start();

        DebugLog.log(new String[]{"startdraw finished"});

    }

    /**
     * Signals the loop through running, terminated and an interrupt, then drops the reference
     * without joining, so the old thread may still finish a frame after this returns.
     */
    private void stopDraw() {
        DebugLog.log(new String[]{"stopdraw called"});

        if (drawThread == null) {
            return;
        }

        DebugLog.log(new String[]{"terminate workerthread : " + drawThread.getId()});
        drawThread.running = false;
        drawThread.terminated = true;
        drawThread.interrupt();
        drawThread = null;

        DebugLog.log(new String[]{"startdraw finished"});

    }

    /**
     * Runs on detach: drawing stops, the background painter is removed, the containers are
     * replaced with empty ones and the encryption method and generator are nulled, so both must be
     * set again before doProcess can succeed.
     */
    private void releaseResources() {
        stopDraw();
        setDrawListener(null);

        properties = new HashMap<String, String>();
        encryptionMethod = null;
        generator = null;
        buttons = new ArrayList<KeyPadButton>();
        encryptedInputs = new ArrayList<byte[]>();
        System.gc();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Surface.release, available from API 14, drops this view's reference to the surface.
            getHolder().getSurface().release();
        }
    }

    /**
     * reset keypad
     */
    public void init() {
        // Clears buttons, count and stored inputs and turns ready off, which makes DrawThread skip
        // drawing until doProcess runs again.
        this.buttons = new ArrayList();
        this.inputCount = 0;
        this.ready = false;

        this.encryptedInputs = new ArrayList<>();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DebugLog.log(new String[]{"onAttachedToWindow called"});

        measure(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
        DebugLog.log(new String[]{"onAttachedToWindow finished"});
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLog.log(new String[]{"detached from window"});

        // Detaching tears down the thread, containers and surface reference; see releaseResources.
        releaseResources();

        DebugLog.log(new String[]{"detached from window finished"});
    }

    /**
     * 레이아웃 크기를 저장해놓고 재활용하기 위함
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        DebugLog.log(new String[]{"onLayout called"});

        this.height = bottom - top;
        this.width = right - left;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        DebugLog.log(new String[]{"onSizeChanged called : " + w + ", " + h});

        // A zero dimension returns early, leaving width and height unchanged and skipping
        // rebuildButton.
        if (h == 0) {
            // it's invalid
            return;
        }

        if (w == 0) {
            // it's invalid
            return;
        }

        // Rebuilds only when the size really changes; isInEditMode keeps the layout editor preview
        // from running the generator.
        if (h != this.height || w != this.width) {
            this.height = h;
            this.width = w;

            if (! isInEditMode()) rebuildButton(w, h);
        }

        DebugLog.log(new String[]{"onSizeChanged called finished"});
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On DOWN, the touch point is recorded and hit buttons are marked pressed.
        // Every non-UP event is consumed so the gesture keeps arriving.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchX = event.getX();
            this.touchY = event.getY();
            for (KeyPadButton button : buttons) {
                if (button.isCollisionWith((int) touchX, (int) touchY)) {
                    button.setStatus(KeyPadButton.STATUS_PRESSED);
                }
            }
        }

        if (event.getAction() != MotionEvent.ACTION_UP) {
            performClick();
            return true;
        }

        // On UP every button is set back to normal, but only the first button containing the DOWN
        // point acts; the lift position itself is never tested.
        for (KeyPadButton button : buttons) {
            button.setStatus(KeyPadButton.STATUS_NORMAL);

            if (button.isCollisionWith((int) touchX, (int) touchY)) {
                // A button showing "_" in shape 0 or 1, or "!_" in any shape, swallows the tap
                // without onClick, and the recorded point is left as it was.
                if (button.displayValue().equals("_") && getShape() == 0) {
                    return true;
                }
                if (button.displayValue().equals("_") && getShape() == 1) {
                    return true;
                }
                if (button.displayValue().equals("!_")) {
                    return true;
                }
                button.onClick(this);
                // Clearing the point means a later UP without a new DOWN can only hit a button
                // covering (0, 0).
                this.touchX = this.touchY = 0;

                // finish if reached max length
                if (hasFlag(FLAG_ON_FINISH_IF_MAXLENGTH)) {
                    // Equality test: with maxLength 4 the fourth accepted input finishes and
                    // wipes, and addCoordData refuses further input at that count.
                    if (maxLength == inputCount) {
                        inputfinished();
                        wipeInputs();
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * The generator is used by doProcess, rebuildButton, addCoordData and popInput; doProcess
     * throws in its posted runnable if this was not set first.
     */
    public KeyPad setKeyPadGenerator(KeyPadGenerator generator) {
        this.generator = generator;
        return this;
    }

    public KeyPad setDrawListener(OnDrawListener drawhandler) {
        this.drawhandler = drawhandler;
        return this;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        DebugLog.log(new String[]{"onWindowVisibilityChanged called"});

        // INVISIBLE matches neither branch and leaves the thread as it is.
        if (visibility == GONE) {
            // 멈춤
            stopDraw();
        } else if (visibility == VISIBLE) {
            // 다시 그리기 시작
            startDraw();
        }

        DebugLog.log(new String[]{"onWindowVisibilityChanged finished"});
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Writes a static field, so the level is shared by every KeyPad instance.
     */
    public void setAPILevel(short level) {
        KeyPadConfig.apiLevel = level;
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Points the current draw thread at the holder and stores the new surface size, ignoring
        // any dimension below 1.
        drawThread.setHolder(holder);
        holder.addCallback(this);

        DebugLog.log(new String[]{"surfaceChanged Called"});

        if (h < 1) {
            return;
        }
        if (w <1) {
            return;
        }

        DebugLog.log(new String[]{"surfaceChanged Finished"});
        this.height = h; this.width = w;

        if (ready) {
        }
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.log(new String[]{"Surface Created"});

        // Configures a translucent surface placed above the window so undrawn areas show through,
        // then starts the draw thread.
        measure(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);

        holder.addCallback(this);
        setFocusable(true);
        holder.setFormat(PixelFormat.TRANSLUCENT); // translucent it would make undraw parts transparent
        setZOrderOnTop(true);

        startDraw();
        drawThread.setHolder(holder);
        drawThread.start();

        DebugLog.log(new String[]{"Surface Finished"});
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLog.log(new String[]{"surfaceDestroyed called"});

        // Drawing stops before the surface goes away, so the loop does not keep locking a canvas
        // on it.
        stopDraw();

        DebugLog.log(new String[]{"surfaceDestroyed finished"});
    }

    /**
     * 내부반응이 끝나면 결과를 모아 내보내도록 호출되는 함수
     */
    public void inputfinished() {
        // Public entry that collects and sends the result; see finishInput.
        finishInput();
    }

    /**
     * 키패드 위젯 사이즈 및 값을 저장해두고 재활용 하기 위함
     */
    public int get_last_height() {
        // Return the last stored width and height, which may come from layout, a size change, the
        // surface callback or doProcess.
        return height;
    }

    public int get_last_width() {
        return width;
    }

    /**
     * 키패드 그리는 스레드 그리기 body
     */
    final class DrawThread extends Thread {
        /**
         * Pacing state kept per thread, so a replacement thread starts with fresh counters.
         */
        private int fps = TARGETFPS;
        private int skippedFrames = 0;
        private int maxSkippedFrames = limitSkippedFrames;
        /* main loop terminator */
        boolean terminated = false;
        boolean running = true;
        long frameStart = 0, frameTime = 0, elapsed = 0;
        int delay = 0;
        private SurfaceHolder holder;

        DrawThread(SurfaceHolder holder) {
            this.holder = holder;
        }

        /**
         * Sleeps off what is left of the 16 ms budget since frameStart. Example: a frame started
         * at 100 ms and checked at 110 gives delay 16 - 10 = 6, so it sleeps 6 ms; a 40 ms frame
         * gives -24, and the loop adds 16 twice to reach 8, counting two skipped frames with no
         * sleep after.
         */
        private void limitFrameRate() {
            this.frameTime = System.nanoTime() / 1000000;
            this.elapsed = this.frameTime - this.frameStart;
            this.delay = (int) (1000 / this.fps - elapsed);

            if (this.delay > 0) {
                try {
                    // An interrupt from stopDraw ends the sleep early; the exception is swallowed
                    // and the interrupt status is cleared, so the loop then leaves through
                    // terminated.
                    Thread.sleep(this.delay);
                } catch (Exception e) {
                }
            }

            /* hard limit */
            while (this.delay < 0 && this.skippedFrames < this.maxSkippedFrames) {
                this.delay += 1000 / this.fps;
                this.skippedFrames += 1;
                DebugLog.log(new String[]{"[WARNING] frame is skipped!! : ", String.valueOf(this.skippedFrames)});
            }
        }

        public void setHolder(SurfaceHolder holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            DebugLog.log(new String[]{"start drawworker loop : " + getId()});

            Canvas canvas = null;
            // Ends when terminated is set, when the view is disabled, or when an interrupt is seen
            // by one of the two checks.
            while (! terminated) {
                try {
                    if (! isEnabled()) {
                        return;
                    }

                    this.frameStart = System.nanoTime() / 1000000;

                    // Until doProcess marks ready, each pass only paces itself at the frame rate.
                    if (ready == false) {
                        DebugLog.log(new String[]{"doProcess is not called"});

                        // skip draw, but update
                        limitFrameRate();
                        continue;
                    }

                    if (! running) {
                        DebugLog.log(new String[]{"drawworker is not running : " + getId()});

                        // skip draw, but update
                        limitFrameRate();
                        continue;
                    }

                    if (this.holder == null) {
                        continue;
                    }

                    // interrupted() also clears the flag, so each check consumes a pending
                    // interrupt.
                    if (interrupted()) {
                        DebugLog.log(new String[]{"drawworker is interrupted : " + getId()});
                        return;
                    }

                    // Drawing is serialized on the holder between this thread and any earlier
                    // thread still finishing a frame on the same holder.
                    synchronized (holder) {
                        // Locks only the area given by the last known width and height.
                        canvas = holder.lockCanvas(new Rect(0, 0, width, height));

                        if (interrupted()) {
                            DebugLog.log(new String[]{"drawworker is interrupted : " + getId()});
                            return;
                        }

                        // A null canvas means the surface is not available; continue still runs
                        // the finally block but skips the pacing call at the end of the loop.
                        if (canvas == null) {
                            continue;
                        }

                        if (drawhandler != null) {
                            drawhandler.onDraw(canvas);
                        }

                        for (final KeyPadButton button : buttons) {
                            button.onDraw(canvas);
                        }
                    }
                } catch (Throwable cause) {
                    cause.printStackTrace();
                } finally {
                    // Posting in finally unlocks a canvas even when drawing threw, and nulling it
                    // keeps the next pass from posting it twice.
                    if (this.holder != null && canvas != null) {
                        try {
                            holder.unlockCanvasAndPost(canvas);
                            DebugLog.log(new String[]{"drawworker unlock canvas : " + getId()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        canvas = null;
                    }
                }
                limitFrameRate();
            }

            DebugLog.log(new String[]{"drawworker loop end by isTerminate : " + getId()});
        }

    }

    /**
     * 입력된 코드들을 모아 암호화한 결과를 리스너로 전달한다.
     */
    public void finishInput() {
        // Decrypts each stored entry and keeps its first byte, giving one raw coordinate per input
        // in order; three inputs yield a 3-byte array.
        byte[] arr = new byte[encryptedInputs.size()];
        for (int i = 0; i < encryptedInputs.size(); i ++) {
            arr[i] = encryptionMethod.decrypt(encryptedInputs.get(i))[0];
        }

        byte[] data = null;
        try {
            // The raw codes and all properties go through the default protocol builder, and the
            // packet is encrypted as a whole; any failure here is logged and returns without
            // calling the listener.
            data = ProtocolFactory.createDefault().build(arr, this.properties);
            data = encryptionMethod.encrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // clear memory old data
        for (int i = 0; i < arr.length; i ++) {
            arr[i] = 0;
        }

        try {
            // NO_WRAP keeps the Base64 text on one line with no trailing newline.
            inputListener.onFinishInput(Base64.encodeToString(data, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 입력된 좌표 코드를 암호화하여 저장한다.
     */
    public boolean addCoordData(int coord) {
        // Rejects input once full, for -1, or for a coordinate the generator refuses. Otherwise it
        // counts it, stores the encrypted one-byte array and notifies the listener twice, with the
        // count and with the generator's character. The byte cast keeps the low 8 bits, so 300 is
        // stored as 44.
        if (maxLength == inputCount) {
            return false;
        }

        if (coord == -1) {
            return false;
        }

        if (generator.isValidCoord(coord)) {
            inputCount += 1;

            byte[] encoded = new byte[] { (byte)coord };
            final String ch = String.valueOf((char) generator.getLastCharacter(coord));

            // store original
            encryptedInputs.add(encryptionMethod.encrypt(encoded));

            // clear memory old data
            encoded[0] = 0;

            if (generator.isValidCoord(coord)) {
                inputListener.onChangeData(inputCount);
                inputListener.onChangeData(inputCount, ch);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns early when the stored width or height is 0; it tests the fields, not x and y.
     * Otherwise it stops drawing, records x and y as the width and height properties, and posts
     * the rebuild on the calling thread's looper, where the generator is reset and drained into
     * buttons until next returns null and drawing restarts.
     */
    public void rebuildButton(final int x, final int y) {
        DebugLog.log(new String[]{"rebuildButton called, width : " + x + " , height : " + y});

        if (this.width == 0) {
            return;
        }

        if (this.height == 0) {
            return;
        }

        stopDraw();
        properties.put("width", String.valueOf(x));
        properties.put("height", String.valueOf(y));
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (generator == null) {
                    return;
                }
                generator.reset(properties);
                buttons.clear();
                KeyPadButton button = null;

                while ((button = generator.next()) != null) {
                    buttons.add(button);
                }

                startDraw();
            }
        });

        DebugLog.log(new String[]{"rebuildButton finished"});
    }

    /**
     * Zeroes every stored encrypted array before dropping them and resets the count; unlike
     * clearInput it does not notify the listener.
     */
    private void wipeInputs() {
        for (int i = 0; i < encryptedInputs.size(); i++) {
            byte[] data = encryptedInputs.get(i);
            for (int j = 0; j < data.length; j ++) {
                data[j] = 0;
            }
        }
        encryptedInputs.clear();
        inputCount = 0;
    }

    /**
     * 암호화 방식과 키패드 생성기를 초기화하고 버튼을 다시 만든다.
     * 준비가 끝나면 callback을 호출한다.
     */
    public void doProcess() { this.doProcess(null); }
    /**
     * Works in two posts: the first, on the caller's looper, clears inputs, reapplies maxlength
     * and initializes the encryption method and generator, throwing if either is unset; the
     * second, through View.post, reads the laid-out size, sets ready, rebuilds the buttons and
     * calls callback.onReady. The view is therefore not ready when this method returns.
     */
    public void doProcess(final ProcessCallback callback) {
        DebugLog.log(new String[]{"doProcess called"});
        addFlag(FLAG_ON_FINISH_IF_MAXLENGTH);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // clear
                encryptedInputs.clear();

                // apply
                applyMaxLengthProperty();

                if (encryptionMethod == null)
                    throw new RuntimeException("encryption algorithm is not defined"); // abort

                if (generator == null)
                    throw new RuntimeException("keypad generator is not defined"); // abort

                // init method
                encryptionMethod.init(properties);

                // init keypad generator
                generator.init(properties);

                post(new Runnable() {

                    @Override
                    public void run() {
                        height = getHeight();
                        width = getWidth();
                        ready = true;

                        rebuildButton(width, height);

                        if (callback != null) {
                            callback.onReady();
                        }

                        DebugLog.log(new String[]{"drawworker : try to update with post :  " + width + " , " + height});
                    }

                });
            }
        });

        DebugLog.log(new String[]{"doProcess finished"});
    }

    /**
     * Also called directly by destroy; stops the thread and clears ready so a surviving loop would
     * only pace itself.
     */
    @Override
    protected void finalize() throws Throwable {
        DebugLog.log(new String[]{"finalize"});
        stopDraw();
        ready = false;
        super.finalize();
        DebugLog.log(new String[]{"finalize finished"});
    }

    /* bundle of using methods */
    public KeyPad setEncryptionMethod(EncryptionMethod encryptionMethod) {
        this.encryptionMethod = encryptionMethod;
        return this;
    }

    /**
     * A length below 1 is ignored, so setMaxLength(0) keeps the current value while
     * setMaxLength(6) sets 6.
     */
    public void setMaxLength(int length) {
        if (this.maxLength < 1) {
            this.maxLength = 4; // by default
        }
        int limit = length;
        if (limit < 1) {
            return;
        }
        maxLength = limit;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public int getShape() {
        return this.shape;
    }

    /**
     * Toggles between 0 and 1; from shape 2 it goes to (2 + 1) % 2 = 1.
     */
    public int changeShape() {
        return this.shape = ((this.shape + 0x01) % 0x02);
    }

    /**
     * Enters shape 2, or returns to 0 when already in shape 2.
     */
    public int changeSpecial() {
        if (this.shape == 0x02) {
            this.shape = 0x00;
        } else {
            this.shape = 0x02;
        }
        return this.shape;
    }

    /**
     * Wipes the inputs and then tells the listener the count is 0 with an empty value.
     */
    public void clearInput() {
        wipeInputs();
        inputListener.onChangeData(0);
        inputListener.onChangeData(0, "");
    }

    /**
     * Removes entries from the end until one whose decrypted first byte the generator accepts has
     * been removed, then decrypts the new last entry to choose the character to report. If
     * inputCount was 0 or 1 before the decrement, an empty string is reported instead.
     */
    public void popInput() {
        if (encryptedInputs.size() == 0) {
            return;
        }

        byte[] decoded;
        Boolean bool;
        do {
            decoded = encryptionMethod.decrypt(encryptedInputs.get(encryptedInputs.size() - 1));
            bool = generator.isValidCoord(decoded[0]);
            encryptedInputs.remove(encryptedInputs.size() - 1);
        } while (! bool);

        // If nothing is left the lookup throws and is swallowed, and decoded keeps the value of
        // the removed entry.
        try {
            decoded = encryptionMethod.decrypt(encryptedInputs.get(encryptedInputs.size() - 1));
        } catch (Exception e) {
        }
        final String last = String.valueOf((char) generator.getLastCharacter(decoded[0]));
        final String ch = (inputCount == 0 || inputCount == 1) ? "" : last;
        inputCount -= 1;
        inputListener.onChangeData(inputCount);
        inputListener.onChangeData(inputCount, ch);
    }

    /**
     * The listener hears the reset count at once, before doProcess's posted work has run.
     */
    public void resetKeypad() {
        init();
        doProcess();
        inputListener.onChangeData(inputCount);
    }

    /**
     * Tears down through finalize, ignoring any throwable.
     */
    public void destroy() {
        try {
            finalize();
        } catch (Throwable e) {
            // nothing
        }
    }

    /**
     * counter values are mapped into 1..20 before storing, so "45" becomes 45 % 20 + 1 = 6, while
     * "-3" gives -2. Each pair also goes to the encryption method and generator when set, whereas
     * setProperty only updates the map.
     */
    public void addProperty(String key, String value) {
        if (key.equals("counter")) {
            value = String.valueOf((Long.parseLong(value) % 20L) + 1L);
        }

        properties.put(key, value);

        if (encryptionMethod != null)
            encryptionMethod.addProperty(key, value);

        if (generator != null)
            generator.addProperty(key, value);
    }

    /**
     * Each entry goes through the single-pair overload, so counter mapping and forwarding apply to
     * all of them.
     */
    public void addProperty(HashMap<String, String> properties) {
        for (String key : properties.keySet()) {
            addProperty(key, properties.get(key));
        }
    }

    public long getCounter() {
        return this.counter;
    }

    /**
     * For example 20 becomes 1 and 10 becomes 11.
     */
    public void setCounter() {
        this.counter = (this.counter % 0x14) + 1; // from 1 ~ 20
    }

    /**
     * Replaces every bit, so it can also drop the flag doProcess adds; addFlag only ORs bits in.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void addFlag(int flag) {
        this.flag |= flag;
    }

    public void removeFlag(int flag) {
    }

    /**
     * Replaces the no-op default.
     */
    public void setInputEventListener(InputEventListener listener) {
        this.inputListener = listener;
    }

    public String getVersion() { return "1.2";}

    /**
     * Called by doProcess once ready is set and the button rebuild has been posted.
     */
    public interface ProcessCallback {
        void onReady();
    }


    /**
     * 내부 빈 콜백
     */
    class EmptySurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
}
