/*
 * Draws text from a one-row glyph image: each char byte is found in a char map, its x offset and
 * width come from a paired array, and the glyph is painted by clipping to its cell and shifting
 * the image. stringWidth measures with the same tables.
 */
package app.soccer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {


    private Image image;


    /** Pairs of x offset and width in the font texture, one pair per char */
    private int[] charWidths;


    /** List of char ascii codes as they appear in the texture */
    private byte[] chars;


    /** Width of the space char that does not appear in the file */
    private int spaceWidth;


    private int spacing;


    private int lineHeight;


    /**
     * Extra clip intersected with each glyph cell; the MAX_VALUE defaults narrow nothing.
     */
    private int clipX;
    private int clipY;
    private int clipW;
    private int clipH;


    public BitmapFont(
        String path, String charMap, int[] charWidths, int spaceWidth, int spacing){
        try {
            // If this throws, later assignments are skipped, leaving null arrays and zero sizes.
            image = Image.createImage(path);
            this.charWidths = charWidths;
            this.chars = charMap.getBytes();
            this.spaceWidth = spaceWidth;
            this.spacing = spacing;
            this.lineHeight = image.getHeight();
            
            clipX = 0;
            clipY = 0;
            clipW = Integer.MAX_VALUE;
            clipH = Integer.MAX_VALUE;            
        } catch (Exception e){
            System.out.println("Error loading bitmapfont " + path);
        }
    }


    /**
     * Returns 2 * position, pointing at the offset with the width at +1; e.g. the third char gives
     * 4. Unknown bytes yield 0, the first glyph.
     */
    private int indexOf(byte c){
        for (int i = 0; i < chars.length; i++)
            if (chars[i] == c)
                return i << 1;
        return 0;
    }


    public final int stringWidth(String text){
        int w = 0;
        byte[] chars = text.getBytes();
        for (int i = 0; i < chars.length; i++){
            if (chars[i] == ' '){
                w += spaceWidth + spacing;                
            } else {
                w += charWidths[indexOf( chars[i] ) + 1] + spacing;
            }
        }
        // Drops the trailing spacing: widths 5 and 6, spacing 1 give 5+1+6+1-1 = 12.
        return w - spacing;
    }


    public final int getLineHeight(){
        return lineHeight;
    }


    public final void setClipRect(int x, int y, int w, int h){
        clipX = x;
        clipY = y;
        clipW = w;
        clipH = h;
    }


    public final void drawBytes(Graphics g, byte[] text, int x, int y){
        for (int i = 0; i < text.length; i++){
            if (text[i] == ' '){
                x += spaceWidth;                
            } else {
                int index = indexOf(text[i]);
                // The glyph cell clip, intersected with the user rect, hides the rest of the
                // strip; it stays set after return.
                g.setClip(x, y, charWidths[index + 1], lineHeight);
                g.clipRect(clipX, clipY, clipW, clipH);
                g.drawImage(image, x - charWidths[index], y, Graphics.TOP | Graphics.LEFT);
                x += charWidths[index + 1] + spacing;
            }
        }
    }


    public final void drawString(Graphics g, String text, int x, int y){
        drawBytes(g, text.getBytes(), x, y);
    }    
}
