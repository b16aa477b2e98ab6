/*
 * Gives text stickers a listener type of their own, which adds nothing to StickerViewListener.
 */
package com.brirobex.photoboketcheffect.Textdemo;

import com.brirobex.photoboketcheffect.stickers.StickerViewEvents;

public class TextStickerEvents {

    public interface TextStickerListener extends StickerViewEvents.StickerViewListener {
    }
}
