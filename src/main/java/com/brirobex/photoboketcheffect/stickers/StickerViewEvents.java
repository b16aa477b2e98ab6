/*
 * Holds only a listener interface, through which a sticker view calls back into whatever owns it.
 */
package com.brirobex.photoboketcheffect.stickers;

public class StickerViewEvents {

    public interface StickerViewListener {
        // asks the owner to hide the handles of the other stickers
        void hideControls();
    }
}
