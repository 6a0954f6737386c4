/*
 * Runs emoji processing on text as it is inserted into an EditText. When e() yields 1,
 * onTextChanged passes the inserted range to EmojiCompat.process. When it yields 0 or 3, it
 * registers a callback through t() instead. When that callback's onInitialized fires,
 * refreshEmojis runs p() over the whole editable and puts the selection back. All of this is gated
 * by the enabled flag; with useDefaults false, EmojiCompat must also be configured.
 */
package emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

@SuppressWarnings("WeakerAccess")
final class EmojiTextWatcher implements TextWatcher {
    /**
     * Created on first need and then reused, so t() and u() receive the same instance.
     */
    private androidx.emoji2.text.EmojiCompat.InitCallback emojiHelper;
    private final EditText editText;
    private boolean enabled;
    private int maxEmojiCount = Integer.MAX_VALUE;
    private int replaceFlags = 0;
    private final boolean useDefaults;

    private static class EditTextRefreshCallback extends androidx.emoji2.text.EmojiCompat.InitCallback {
        /**
         * A weak reference, so a pending callback does not keep the EditText reachable.
         */
        private final Reference<EditText> textViewReference;

        EditTextRefreshCallback(EditText editText) {
            this.textViewReference = new WeakReference(editText);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            // The referent may already be cleared; refreshEmojis ignores null.
            EmojiTextWatcher.refreshEmojis((EditText)this.textViewReference.get(), 1);
        }
    }

    EmojiTextWatcher(EditText editText, boolean useDefaults) {
        this.editText = editText;
        this.useDefaults = useDefaults;
        this.enabled = true;
    }

    private androidx.emoji2.text.EmojiCompat.InitCallback getEmojiHelper() {
        if (this.emojiHelper == null) {
            this.emojiHelper = new EditTextRefreshCallback(this.editText);
        }

        return this.emojiHelper;
    }

    /**
     * Does nothing unless the state is 1 and the view is non-null and attached to a window.
     */
    static void refreshEmojis(EditText editText, int metadataLoadState) {
        if (metadataLoadState == 1 && editText != null) {
            if (!editText.isAttachedToWindow()) {
                return;
            }

            Editable editable = (Editable)editText.getEditableText();
            // The selection is captured before p() runs on the editable and reapplied afterwards
            // through SelectionUpdater.
            int cursorStartPos = Selection.getSelectionStart(editable);
            int cursorEndPos = Selection.getSelectionEnd(editable);
            androidx.emoji2.text.EmojiCompat.get().p(editable);
            SelectionUpdater.updateSelection(editable, cursorStartPos, cursorEndPos);
        }

    }

    private boolean shouldSkipProcessing() {
        return !this.enabled || !this.useDefaults && !androidx.emoji2.text.EmojiCompat.isConfigured();
    }

    public void afterTextChanged(Editable editable) {
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Acts only when the value actually changes. Any registered callback is passed to u() first,
     * and enabling reprocesses the text with e() as the state.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            if (this.emojiHelper != null) {
                androidx.emoji2.text.EmojiCompat.get().u(this.emojiHelper);
            }

            this.enabled = enabled;
            if (enabled) {
                refreshEmojis(this.editText, androidx.emoji2.text.EmojiCompat.get().e());
            }

        }
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Skips edit-mode rendering, disabled or unconfigured states, changes that remove more
        // than they add (before > count), and non-Spannable text.
        if (!this.editText.isInEditMode() && !this.shouldSkipProcessing() && before <= count && charSequence instanceof Spannable) {
            int metadataLoadState = androidx.emoji2.text.EmojiCompat.get().e();
            switch(metadataLoadState) {
                case 0:
                case 3:
                    androidx.emoji2.text.EmojiCompat.get().t(this.getEmojiHelper());
                    break;
                case 1:
                    // Processes only the inserted range from start to start + count; typing 2
                    // characters at index 5 covers 5 to 7.
                    androidx.emoji2.text.EmojiCompat.get().process((Spannable)charSequence, start, start + count, this.maxEmojiCount, this.replaceFlags);
                case 2:
            }

        }
    }
}
