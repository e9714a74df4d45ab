/*
 * Checks when Html108476's layout copies the canvas's maximum bitmap size into the shared static
 * TextureLimits fields. A software bitmap canvas must leave them alone, while a recording canvas
 * must set them to what that canvas reports.
 */
package com.garnezo.momolandlyrics;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxTextureSizeLinearLayoutTest
{
    @Test
    public void screenLayoutRecordsTheLimitsOnAHardwareDrawOnly()
    {
        Html108476 screen = Robolectric.buildActivity(Html108476.class).setup().get();
        // The layout is taken as the first child of the window's content frame, so this cast fails
        // if the screen's root view becomes another type.
        MaxTextureSizeLinearLayout layout = (MaxTextureSizeLinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's hardware canvas has no GPU behind it and reports 0 for both; -1 is a value
        // that no canvas reports.
        TextureLimits.maxWidth = -1;
        TextureLimits.maxHeight = -1;

        // A plain Canvas over a 4x4 bitmap is not hardware-accelerated, so both fields must still
        // read -1 after the draw.
        layout.onDraw(new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertEquals(-1, TextureLimits.maxWidth);
        assertEquals(-1, TextureLimits.maxHeight);

        RenderNode node = new RenderNode("layout");
        RecordingCanvas canvas = node.beginRecording();
        // The draw happens between beginRecording and endRecording, so the canvas is still open
        // when its limits are read back below.
        layout.onDraw(canvas);
        assertEquals(canvas.getMaximumBitmapWidth(), TextureLimits.maxWidth);
        assertEquals(canvas.getMaximumBitmapHeight(), TextureLimits.maxHeight);
        node.endRecording();
    }
}
