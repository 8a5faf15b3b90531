/*
 * Shows a bitmap in an ImageView that fills the layout. PhotoViewAttacher lets the user move and
 * zoom it. dispatchDraw dims everything outside a centred circle, and clip copies the drawn image
 * inside the square that bounds the circle. The circle's size always comes from radius, so the
 * frame the user sees and the area cut out stay the same.
 */
package com.common.pickpicture.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A movable, zoomable image under a circle frame; clip gives the square around the circle.
 */
public class ClipImageLayout extends RelativeLayout {
    private ImageView imageView;
    private PhotoViewAttacher attacher;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The attacher handles the touch gestures and the image matrix for the view.
        attacher = new PhotoViewAttacher(imageView);
    }

    public void setImageView(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // The attacher is updated after the bitmap changes so that its zoom and position fit the
        // new image.
        attacher.update();
    }

    private int radius() {
        // The radius is half the shorter side less 20 px. For a 600x800 view it is 300 - 20 = 280.
        return Math.min(getWidth(), getHeight()) / 2 - 20;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Path path = new Path();
        // The rectangle runs clockwise and the circle counter-clockwise. With the path's default
        // non-zero fill, the circle is left as a hole and only the area outside it is dimmed.
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(getWidth() / 2f, getHeight() / 2f, radius(), Path.Direction.CCW);
        paint.setColor(0xAA000000);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // A white outline is drawn on the edge of the hole.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius(), paint);
    }

    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Only the image view is drawn into the bitmap, so the dim overlay and the outline are not
        // part of the result.
        imageView.draw(new Canvas(bitmap));
        int r = radius();
        // The crop is the 2r square at the centre. For 600x800 with r = 280 it starts at (20, 120)
        // and is 560x560.
        return Bitmap.createBitmap(bitmap, getWidth() / 2 - r, getHeight() / 2 - r, 2 * r, 2 * r);
    }
}
