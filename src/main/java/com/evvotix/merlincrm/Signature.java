/*
 * Captures a handwritten signature for the record whose id arrives in the "mSopheadid" extra and
 * stores it as a PNG in the local database. Confirming a non-empty name from the keyboard makes
 * SignatureCapture put a fresh drawing view in the frame and build the shared paint. On layout,
 * that view creates an offscreen bitmap stamped with the name and current time, and finger strokes
 * are drawn into it. The save button compresses that bitmap and inserts it through the database,
 * which is closed when the screen is destroyed.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvotix.merlincrm.structures.StructSignature;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Signature extends Activity {

    private String Name;
    private Paint mPaint;
    private Bitmap mBitmap;
    private int mSopheadid;
    Context mContext;

    private Database db;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle mExtras = getIntent().getExtras();
        if (mExtras != null) {
            // If the extra is absent, getInt yields 0, so the signature is stored against id 0.
            mSopheadid = mExtras.getInt("mSopheadid");
        }

        db = new Database(this);
        mContext = this;

        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        setContentView(R.layout.activity_signature);

        final EditText editName = (EditText) findViewById(R.id.edit_signature_name);
        editName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done or Next with a non-empty name starts capture; returning true consumes
                // the action, while false leaves the keyboard's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if(!editName.getText().toString().equals("")) {
                        SignatureCapture();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editName.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        return true;
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        db.closeDB();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    protected void SignatureCapture()
    {
        EditText editName = (EditText) findViewById(R.id.edit_signature_name);
        Name = editName.getText().toString();
        if(Name.equals(""))
            return;
        FrameLayout mContent = (FrameLayout) findViewById(R.id.frame_canvas);
        // Earlier drawing views are removed from the last index down, so a removal never shifts a
        // position still to be checked; a repeat call therefore starts a blank canvas.
        for (int i = mContent.getChildCount() - 1; i >= 0; i--) {
            if (mContent.getChildAt(i) instanceof MyView) mContent.removeViewAt(i);
        }

        mContent.addView(new MyView(this));

        // The paint is built after the view is added but before the next layout pass, which is
        // when onSizeChanged first uses it to stamp the bitmap.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(2);
        mPaint.setFilterBitmap(true);


    }

    /**
     * Clearing rebuilds the view, so the stamp is redrawn with a new time and the current contents
     * of the name field.
     */
    public void clearCanvas(View outlet){
        SignatureCapture();
    }

    public void saveSignature(View outlet){

        if(saveSignature())
            Toast.makeText(getApplicationContext(), "Signature Saved", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(getApplicationContext(), "Unable to save image", Toast.LENGTH_LONG).show();

        finish();
    }

    private boolean saveSignature(){
        try
        {
            mPaint.setColor(Color.TRANSPARENT);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 25 is ignored; the offscreen bitmap holds the
            // stamp and every finished stroke.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 25, bos);

            byte[] byteArray = bos.toByteArray();

            StructSignature mSignature = new StructSignature();
            mSignature.setSopheadid(mSopheadid);
            mSignature.setSignature(byteArray);

            db.signatureInsert(mSignature);

            return true;
        }
        catch(Exception e)
        {
            // Any exception, including one from a missing bitmap or paint when no name was ever
            // entered, is reported as failure through the toast.
            return false;
        }
    }

    public void colorChanged(int color) {
        mPaint.setColor(color);
    }

    public class MyView extends View {

        /**
         * Moves shorter than this many pixels on both axes are skipped in touch_move.
         */
        private static final float TOUCH_TOLERANCE = 4;
        private float mX, mY;
        private Path mPath;
        private int bgColour = Color.WHITE;
        private Paint mBitmapPaint;
        private Canvas mCanvas;

        public MyView(Context c) {
            super(c);

            mPath = new Path();
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);


        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // Date and time stamp in "dd-MM-yyyy HH:mm:ss" format
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            // Convert time in milliseconds to date
            String dateInMilliseconds = sdf.format(new Date(System.currentTimeMillis()));

            // Each size change replaces the bitmap, so strokes drawn before it are lost and the
            // stamp is redrawn for the new size.
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);

            mPaint.setColor(-1);
            mCanvas.drawPaint(mPaint);
            mPaint.setColor(-16777216);
            mPaint.setStrokeWidth(8);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);

            mPaint.setTextSize(30);
            // The text starts a fixed share of the size in from the top-left corner: for a 1050 by
            // 1100 view, x is 1050 - 1000 = 50 and y is 1100 - 1000 = 100.
            mCanvas.drawText("Signed: " + (String) Name + " (" + dateInMilliseconds + ")", (float) (w - w / 1.05), (float) (h - h / 1.1), mPaint);
            mPaint.setTextSize(22);

            mPaint.setStyle(Paint.Style.STROKE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            canvas.drawColor(bgColour);


            // The live path is drawn over the bitmap until touch_up commits it, so an unfinished
            // stroke shows on screen without yet being part of the saved image.
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            canvas.drawPath(mPath, mPaint);
        }

        private void touch_start(float x, float y) {
            mPath.reset();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
        }
        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                // The curve ends midway between the last and new points, with the last point as
                // control, which smooths the line; moving from 10 to 16 on x gives dx 6, so the
                // curve ends at 13.
                mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
                mX = x;
                mY = y;

            }
        }
        private void touch_up() {
            mPath.lineTo(mX, mY);
            // commit the path to our offscreen
            mCanvas.drawPath(mPath, mPaint);
            // kill this so we don't double draw
            mPath.reset();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
            return true;
        }
    }




}
