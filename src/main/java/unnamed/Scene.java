package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.DirectColorModel;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A Scene manages a list of Sprite objects within a view, handling
 * rendering, input dispatch, focus, and hit-testing. Items are ordered
 * back to front; later items paint over earlier ones. A Scene maintains
 * an off-screen back buffer that can be released with releaseBuffer().
 */

public class Scene {

    public AppletBase host;    // creates and releases images; also the event lock
    public Component component;

    public boolean active = true;  // false while the scene is deactivated

    // All items currently in the scene, ordered back-to-front
    public Vector items = new Vector();

    public Sprite focusItem;      // Sprite that currently has keyboard focus
    public Sprite keyTarget;      // Receives Tab key presses when the third key flag is set
    public Sprite hoverItem;      // Topmost item under the mouse cursor
    public Sprite activeItem;     // Items below this one get no mouse or key input
    public Sprite dragItem;       // Sprite currently being dragged
    public Sprite tempItem;       // Transient item, removed on a click outside it
    
    public int mouseX, mouseY;  // Last known mouse coordinates
    
    // Off-screen composite buffer
    // Rendered via ensureBuffer() / render()
    public int width, height;
    public int pendingWidth, pendingHeight; // applied by ensureBuffer
    public Image backBuffer;
    public PixelProducer imageSource;  // ImageProducer backing backBuffer
    public Image2 pixelBuffer;  // raw pixel buffer for item rendering

    // Cached rendering of the items below the first mask item; used
    // while any item has the mask flag set.
    public Image2 maskBuffer;
    public boolean maskActive; // true if the last render had a mask item

    public Scene(AppletBase host, Component comp) {
        this.host = host;
        component = comp;
    }

    public void finalize() {
        // Locks the host, as the event handlers do, because the host also releases the image.
        synchronized (host) {
            releaseBuffer();
        }
    }

    /**
     * Releases the back buffer through the host.
     */
    public void releaseBuffer() {
        if (backBuffer != null) {
            host.releaseImage(backBuffer);
            backBuffer = null;
        }
    }

    /**
     * Returns true if item1 appears before item2 in the paint order
     * (and is therefore beneath it in z-order).
     */
    public boolean isBefore(Sprite item1, Sprite item2) {
        // Returns false when item2 is null or absent, and also when item1 is absent, because the
        // loop then meets item2 first. With item1 == item2 it returns false: an item is not below
        // itself.
        if (item2 == null || !items.contains(item2)) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.elementAt(i) == item2) {
                return false;
            }
            if (items.elementAt(i) == item1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the active item, which anchors mouse event dispatch.
     * Cancels hover and drag for any item that now falls before
     * activeItem in z-order.
     */
    public void setActiveItem(Sprite item) {
        activeItem = item;
        // With no active item, isBefore is false, so nothing is cancelled.
        if (hoverItem != null && isBefore(hoverItem, activeItem)) {
            hoverItem.mouseExit();
            hoverItem = null;
        }
        if (dragItem != null && isBefore(dragItem, activeItem)) {
            dragItem.mouseUp(
                mouseX - dragItem.x, mouseY - dragItem.y);
            dragItem = null;
        }
    }

    /**
     * Copies the back buffer to the screen.
     */
    public void paint(Graphics g) {
        if (backBuffer != null) {
            g.drawImage(backBuffer, 0, 0, null);
        }
    }

    /**
     * Records the desired size; applied on the next render() call.
     */
    public void setPendingSize(int w, int h) {
        pendingWidth = w;
        pendingHeight = h;
    }

    /**
     * Adds an item to the scene, registers the scene as its host,
     * and marks it dirty for the next render.
     */
    public void addItem(Sprite item) {
        items.addElement(item);
        item.attach(this);
        // An item added at the end has nothing after it, so only the item itself is marked. If it
        // is already dirty, nothing happens.
        propagateDirty(item);
    }

    /**
     * Clears the scene's hover, drag, focus and active references to
     * an item, notifying it where needed, without repainting.
     */
    public void clearReferences(Sprite item) {
        // Remove direct references from scene
        if (hoverItem == item) {
            hoverItem.mouseExit();
            hoverItem = null;
        }
        if (dragItem == item) {
            // The drag is ended at the last recorded mouse position, in item-local coordinates.
            dragItem.mouseUp(
                mouseX - dragItem.x, mouseY - dragItem.y);
            dragItem = null;
        }
        if (focusItem == item) {
            focusItem.loseFocus();
            focusItem = null;
        }
        if (activeItem == item) {
            // activeItem is cleared without notification, so items below it take input again.
            activeItem = null;
        }
    }

    /**
     * Removes an item from the scene and repaints what it covered.
     */
    public void removeItem(Sprite item) {
        // References are cleared and the area invalidated while the item is still in the list,
        // because invalidateItem uses its position to find the items below and above it.
        clearReferences(item);
        // Invalidate the item's area so it gets cleaned up
        invalidateItem(item);
        // Now remove item from my list
        if (items.removeElement(item)) item.detach(this);
    }

    /**
     * Sets the current focus item, removing focus from any previous
     * focus item first.
     */
    public void setFocusItem(Sprite item) {
        // Setting the current focus item again makes it lose and then regain focus. loseFocus is
        // sent even while the scene is inactive.
        if (focusItem != null) focusItem.loseFocus();
        focusItem = item;
        // Don't activate the focus item if we're not active
        // It will receive notification when we are activated
        if (active && focusItem != null) focusItem.gainFocus();
    }

    /**
     * Activates the scene: enables interactive mode, restores focus.
     */
    public void activate() {
        if (!active) {
            // Guarded so repeated calls do not send focus callbacks twice.
            active = true;
            if (focusItem != null) focusItem.gainFocus();
        }
    }
    
    /**
     * Deactivates the scene and removes focus from the currently
     * focused item.
     */
    public void deactivate() {
        if (active) {
            active = false;
            if (focusItem != null) focusItem.loseFocus();
        }
    }

    /**
     * Marks item as dirty and propagates dirty state to all items
     * that directly touch it.
     */
    public void invalidateItem(Sprite item) {
        // Set directly so the scans below still run; propagateDirty would return at once for an
        // item that is already dirty.
        item.dirty = true;
        // Mask items mark no neighbours, because everything from the first visible mask item on is
        // repainted in the mask pass.
        if (item.mask) return;

        // Find place of item in list
        int place = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.elementAt(i) == item) {
                place = i;
                break;
            }
        }
        // Update items under item's rectangle. If we find an untransparent
        // item, we are done (because all other items under it are hidden).
        for (int i = place - 1; i >= 0; i--) {
            Sprite other = (Sprite) items.elementAt(i);
            if (!other.isTransparent() &&
                other.containsPoint(item.x, item.y) &&
                other.containsPoint(item.x + item.width - 1, item.y + item.height - 1)) {

                // The opaque item covers the whole area; only it needs repainting
                other.invalidate();
                break;
            }
            if (other.intersects(item)) {
                propagateDirty(other);
            }
        }
        // Update items over item's rectangle.
        for (int i = place + 1; i < items.size(); i++) {
            Sprite other = (Sprite) items.elementAt(i);
            if (other.intersects(item)) {
                propagateDirty(other);
            }
        }
    }

    /**
     * Recursively marks item and all items after it that touch its
     * rectangle as dirty. Short-circuits if already dirty.
     */
    public void propagateDirty(Sprite item) {
        // The dirty check ends the recursion. Each item spreads dirtiness once, and only to items
        // after it in the list, which paint over it.
        if (item.dirty) return;
        item.dirty = true;
        if (item.mask) return;
        boolean seen = false;
        for (Enumeration en = items.elements();
                                en.hasMoreElements();) {
            Sprite other = (Sprite) en.nextElement();
            if (other.equals(item)) {
                seen = true;
                continue;
            }
            if (seen && other.intersects(item)) {
                propagateDirty(other);
            }
        }
    }

    /**
     * Marks every item in the scene as dirty, causing
     * a full repaint on the next render() call.
     */
    public void markAllDirty() {
        for (Enumeration en = items.elements(); en.hasMoreElements();) {
            Sprite item = (Sprite) en.nextElement();
            item.dirty = true;
        }
    }

    public void bringToFront(Sprite item) {
        items.removeElement(item);
        items.addElement(item);
    }

    public void sendToBack(Sprite item) {
        items.removeElement(item);
        items.insertElementAt(item, 0);
    }

    /**
     * Moves item1 to the position immediately after item2 in the
     * z-order list (i.e., item1 will render on top of item2).
     */
    public void moveAfter(Sprite item1, Sprite item2) {
        items.removeElement(item1);
        int place = items.indexOf(item2);
        // If item2 is absent, indexOf gives -1 and item1 goes to index 0, the back. None of these
        // reorderings marks anything dirty.
        items.insertElementAt(item1, place + 1);
    }

    /**
     * Ensures the off-screen buffer exists and matches the pending
     * dimensions; recreates pixelBuffer + backBuffer if they don't.
     */
    public Image ensureBuffer() {
        // On the first call both sizes are still 0 and match. backBuffer then stays null and
        // render() returns early until a different pending size is set.
        if (width != pendingWidth || height != pendingHeight) {
            // Create a new back buffer
            width = pendingWidth;
            height = pendingHeight;
            // pixelBuffer and imageSource share this array, so drawing into pixelBuffer is
            // published by imageSource.resend().
            int[] pixels = new int[width*height];
            pixelBuffer = new Image2();
            pixelBuffer.pixels = pixels;
            pixelBuffer.width = width;
            pixelBuffer.height = height;
            pixelBuffer.configure(false, false);
            // Pixels are 32-bit 0xRRGGBB. With no alpha mask, the top byte is ignored.
            DirectColorModel cm = new DirectColorModel(
                32, 0xff0000, 0x00ff00, 0x0000ff);
            imageSource = new PixelProducer(
                width, height, cm, pixels);

            // Create image from image source, giving back the old one
            releaseBuffer();
            backBuffer = host.createImage(imageSource);
            // The new buffer is blank, so every item is painted into it
            markAllDirty();

            // Discard mask buffer -- its layout is dependent on scene size
            if (maskBuffer != null) {
                // render() reallocates the mask buffer at the new size on its next masked frame.
                maskBuffer = null;
            }
        }
        return backBuffer;
    }

    /**
     * Renders all dirty items into pixelBuffer in z-order,
     * allocating or recreating the buffer if the scene size changed.
     * When an item has the mask flag, the items before it are cached
     * in maskBuffer, which is copied to pixelBuffer before the first
     * visible mask item and all items after it are drawn on top.
     */
    public void render() {
        // Ensure pixel buffer is ready
        ensureBuffer();
        if (backBuffer == null) {
            // Don't render yet -- no image buffer
            return;
        }
        boolean modified = false;
        int dirtyCount = 0;
        // Does any item have the mask flag?
        boolean hasMask = false;
        boolean maskDirty = false;
        for (int i = 0; i < items.size(); i++) {
            Sprite item = (Sprite) items.elementAt(i);
            if (item.dirty) dirtyCount++;
            if (item.mask) {
                hasMask = true;
                if (item.dirty) {
                    maskDirty = true;
                }
            }
        }

        // Root image context
        PixelCanvas rootContext = new PixelCanvas(pixelBuffer);

        // Update drawing into the (possibly cached) lower buffer
        if (dirtyCount > 0 || maskActive != hasMask) {
            PixelCanvas targetContext;
            if (hasMask) {
                if (maskBuffer == null) {
                    // Create mask buffer
                    maskBuffer = new Image2();
                    maskBuffer.create(width, height);
                    maskBuffer.configure(false, false);
                }
                targetContext = new PixelCanvas(maskBuffer);
            } else {
                targetContext = rootContext;
            }

            for (int i = 0; i < items.size(); i++) {
                Sprite item = (Sprite) items.elementAt(i);
                if (item.mask) {
                    // Items from the first mask item on are drawn below
                    break;
                }
                // When masking starts or stops, every visible lower item is repainted, because the
                // target has just switched between pixelBuffer and maskBuffer.
                if ((!item.dirty && maskActive == hasMask) || !item.visible) {
                    continue;
                }
                PixelCanvas itemContext = new PixelCanvas(targetContext);
                itemContext.clipRect(item.x, item.y, item.width, item.height);
                itemContext.translate(item.x, item.y);
                item.paint(itemContext);
                itemContext.translate(-item.x, -item.y);
                // Counting repainted lower items here is what forces the mask pass below to
                // recomposite over the refreshed maskBuffer.
                dirtyCount++;
                modified = true;
                item.dirty = false;
            }
        }
        // The mask pass runs when any lower item was repainted (the loop above raises dirtyCount),
        // when a mask item changed, or when masking has just begun. Otherwise pixelBuffer already
        // holds the last composite.
        if (hasMask && (dirtyCount > 0 || maskDirty || !maskActive)) {
            // Copy the cached lower items onto the root pixel buffer
            rootContext.drawSurfaceAt(maskBuffer, 0, 0);
            
            // ...then draw the first visible mask item and every item after it

            // Did mask start?
            boolean hadMask = false;
            // Every item from the first visible mask item on is repainted, dirty or not, because
            // drawSurfaceAt has just overwritten the whole pixel buffer.
            for (int i = 0; i < items.size(); i++) {
                Sprite item = (Sprite) items.elementAt(i);
                if (item.visible && item.mask) {
                    hadMask = true;
                }
                if (!hadMask) {
                    continue;
                }
                PixelCanvas itemContext = new PixelCanvas(rootContext);
                itemContext.clipRect(item.x, item.y, item.width, item.height);
                itemContext.translate(item.x, item.y);
                item.paint(itemContext);
                itemContext.translate(-item.x, -item.y);
                dirtyCount++;
                modified = true;
                item.dirty = false;
            }
        }
        // Recorded after both passes so the next frame can detect masking starting or stopping.
        maskActive = hasMask;

        // If we drew anything, tell the image buffer and repaint
        if (modified) {
            imageSource.resend();
            component.repaint();
        }
    }

    public synchronized void refreshItems() {
        // Refresh all items
        for (Enumeration en = items.elements();
                                en.hasMoreElements();) {
            Sprite item = (Sprite) en.nextElement();
            // Send refresh message
            item.refresh();
        }
    }

    /**
     * Removes the current temp item from the scene, if any.
     */
    public void clearTempItem() {
        if (tempItem != null) {
            removeItem(tempItem);
            tempItem = null;
        }
    }

    /**
     * Returns the topmost visible item that accepts the mouse, contains
     * (x,y), and is not below activeItem in z-order. Returns null if
     * none, or if the item found blocks input.
     */
    public Sprite findItemAt(int x, int y) {
        boolean hitActive = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            Sprite other = (Sprite) items.elementAt(i);
            // Scanning goes top-down. Once activeItem has been passed, nothing lower can be hit,
            // though activeItem itself can.
            if (!hitActive &&
                other.visible &&
                other.acceptsMouse &&
                other.getBounds().contains(x, y)) {
                // A blocking item swallows the hit, so items beneath it are never considered.
                if (!other.inputBlocked) {
                    return other;
                }
                return null;
            }
            if (other == activeItem) {
                hitActive = true;
            }
        }
        return null;
    }

    public void updateHover(int x, int y) {
        // Record our current mouse position
        mouseX = x; mouseY = y;

        Sprite newItem = findItemAt(x, y);
        if (newItem != hoverItem) {
            if (hoverItem != null) {
                hoverItem.mouseExit();
            }
            hoverItem = newItem;
            if (newItem != null) {
                newItem.mouseEnter();
            }
        }
        // Pass mouse moved to item
        if (newItem != null) {
            // mouseMove is sent on every update, in item-local coordinates. For example, an item
            // at x=40 gets 10 for a pointer at x=50.
            newItem.mouseMove(x - newItem.x, y - newItem.y);
        }
    }

    public boolean mouseUp(int x, int y) {
        synchronized (host) {
            // The drag ends before hover is recomputed, so exit and enter calls follow the drag
            // item's mouseUp.
            if (dragItem != null) {
                dragItem.mouseUp(
                    x - dragItem.x, y - dragItem.y);
                dragItem = null;
            }
            updateHover(x, y);
        }
        return true;
    }
    
    public boolean mouseDown(int x, int y, int modifiers) {
        synchronized (host) {
            updateHover(x, y);

            // Dismiss the temp item if the mouse is not on it
            if (tempItem != null && !tempItem.containsPoint(x, y)) {
                clearTempItem();
            }
            
            // Release any item being dragged
            if (dragItem != null) {
                // The previous drag item is told of the release at the new press point. dragItem
                // is replaced just below.
                dragItem.mouseUp(
                    x - dragItem.x, y - dragItem.y);
            }

            // Drag with new item at top
            Sprite newItem = findItemAt(x, y);
            // findItemAt runs again after the temp item may have been removed, so the press can
            // land on whatever was under it.
            dragItem = newItem;
            if (newItem != null) {
                // Focus moves before mouseDown is delivered, so the item already holds focus when
                // it handles the press.
                if (newItem.isFocusable()) {
                    setFocusItem(newItem);
                }

                newItem.mouseDown(
                    x - newItem.x,
                    y - newItem.y,
                    modifiers);
            }
        }
        return true;
    }

    public boolean mouseMoved(int x, int y) {
        synchronized (host) {
            updateHover(x, y);
        }
        return true;
    }

    public boolean mouseDragged(int x, int y) {
        synchronized (host) {
            // While dragging, only the drag item can be hovered. It enters and exits as the
            // pointer crosses its bounds.
            if (hoverItem != null && hoverItem != dragItem) {
                hoverItem.mouseExit();
                hoverItem = null;
            }
            if (dragItem != null) {
                dragItem.mouseDrag(
                    x - dragItem.x, y - dragItem.y);
                if (dragItem.containsPoint(x, y)) {
                    if (hoverItem == null) {
                        hoverItem = dragItem;
                        hoverItem.mouseEnter();
                    }
                } else {
                    if (hoverItem != null) {
                        hoverItem.mouseExit();
                        hoverItem = null;
                    }
                }
            }
        }
        return true;
    }

    public boolean mouseExited(int x, int y) {
        synchronized (host) {
            if (hoverItem != null) {
                hoverItem.mouseExit();
                hoverItem = null;
            }
        }
        return true;
    }

    /**
     * Offers a key press to the scene's items.
     */
    public boolean keyPressed(int keyCode, boolean ctl, boolean shift) {
        synchronized (host) {
            // Shift-Tab goes only to keyTarget. It is consumed even when keyTarget is null, so the
            // focused item never sees it.
            if (keyCode == '\t' && shift) {
                if (keyTarget != null) {
                    keyTarget.keyDown(keyCode, ctl, shift);
                }
                return true;
            }
            if (focusItem != null && !isBefore(focusItem, activeItem)) {
                // Offer key event to the focused item
                focusItem.keyDown(keyCode, ctl, shift);
            }
            return true;
        }
    }

    public boolean keyReleased(int keyCode, boolean ctl, boolean shift) {
        synchronized (host) {
            // The release of Shift-Tab is swallowed too, so the focused item gets no key-up
            // without a key-down.
            if (keyCode == '\t' && shift) {
                return true;
            }
            if (focusItem != null &&
                !isBefore(focusItem, activeItem)) {
                focusItem.keyUp(keyCode, ctl, shift);
            }
            return true;
        }
    }
}
