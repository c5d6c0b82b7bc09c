/*
 * Scales a bitmap so it covers a target box and then crops it to that box.
 */
package de.talrimex.tsgonline.classes;

import android.graphics.Bitmap;

public class GlobalFunctions {

    /**
     * Returns null for a null source or a non-positive width or height. Example: a 1000x500 source
     * for a 1080x480 box gives width ratio 1.08 and height ratio 0.96. It scales by the larger
     * ratio to 1080x540, then crops 60 rows, 18 from the top, leaving 1080x480.
     */
    public static Bitmap resizeImage(Bitmap source, int width, int height) {
        if (source != null && width > 0 && height > 0) {

            Bitmap output = null;
            double ratio_width = (double) width / source.getWidth();
            double ratio_height = (double) height / source.getHeight();
            // Using the larger ratio makes the scaled image at least as large as the box in both
            // directions.
            boolean resize_in_x = ratio_width > ratio_height;
            if (resize_in_x) {
                output = Bitmap.createScaledBitmap(source, width, (int) (source.getHeight() * ratio_width), false);
            } else {
                output = Bitmap.createScaledBitmap(source, (int) (source.getWidth() * ratio_height), height, false);
            }

            int reduceInX = 0;
            int reduceInY = 0;
            int tgtWidth = output.getWidth();
            int tgtHeight = output.getHeight();
            double optimumOffsetVerticalFactor = 0.3;

            if (resize_in_x) {
                // Image has been resized in x, cut in y if necessary
                reduceInY = output.getHeight() - height;
                if (reduceInY > 0) {
                    // Only 30% of the extra height is taken from the top, and the other 70% from
                    // the bottom.
                    reduceInY = (int) (reduceInY * optimumOffsetVerticalFactor);
                    tgtWidth = width;
                    tgtHeight = height;
                } else {
                    reduceInY = 0;
                    tgtWidth = output.getWidth();
                    tgtHeight = output.getHeight();
                }
            } else {
                // Image has been resized in y, cut in x from both sides if necessary
                reduceInX = output.getWidth() - width;
                if (reduceInX > 0) {
                    // Extra width is trimmed equally from the left and the right.
                    reduceInX = reduceInX / 2;
                    tgtWidth = width;
                } else {
                    reduceInX = 0;
                }
            }
            output = Bitmap.createBitmap(output, reduceInX, reduceInY, tgtWidth, tgtHeight);

            return output;
        } else {
            return null;
        }
    }
}
