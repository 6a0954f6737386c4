/*
 * Attaches emoji processing to an EditText. Construction registers an EmojiTextWatcher on the
 * field and installs EmojiEditableFactory; each public method then forwards to a single delegate.
 * Key listeners and input connections passed through filterKeyListener and onCreateInputConnection
 * come back wrapped in emoji-aware types. setEnabled and isEnabled switch and read the watcher's
 * flag, which starts out true.
 */
package emoji.widget;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public final class EmojiEditTextHelper {

    private final HelperDelegate delegate;
    private int maxCount = Integer.MAX_VALUE;
    private int count = 0;

    /**
     * The enabled argument becomes the watcher's useDefaults setting, not its enabled flag.
     */
    public EmojiEditTextHelper(EditText editText, boolean enabled) {
        util.Preconditions.checkNotNull(editText, "editText cannot be null");
        this.delegate = new EmojiEditTextHelper.EnabledDelegate(editText, enabled);
    }

    public KeyListener filterKeyListener(KeyListener listener) {
        return this.delegate.filterKeyListener(listener);
    }

    public boolean isEnabled() {
        return this.delegate.isEnabled();
    }

    public InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        // A null connection returns null without reaching the delegate.
        return inputConnection == null ? null : this.delegate.onCreateInputConnection(inputConnection, editorInfo);
    }

    public void setEnabled(boolean enabled) {
        this.delegate.setEnabled(enabled);
    }

    /**
     * Its constructor changes the given EditText by adding a text listener and replacing its
     * editable factory.
     */
    private static class EnabledDelegate extends EmojiEditTextHelper.HelperDelegate {
        private final EditText editText;
        private final EmojiTextWatcher watcher;

        EnabledDelegate(EditText editText, boolean useDefaults) {
            this.editText = editText;
            this.watcher = new EmojiTextWatcher(editText, useDefaults);
            editText.addTextChangedListener(this.watcher);
            editText.setEditableFactory(EmojiEditableFactory.getInstance());
        }

        /**
         * Already-wrapped listeners and null come back unchanged, and NumberKeyListener instances
         * are left unwrapped; any other listener is wrapped in EmojiKeyListener.
         */
        KeyListener filterKeyListener(KeyListener keyListener) {
            if (keyListener instanceof EmojiKeyListener) {
                return keyListener;
            } else if (keyListener == null) {
                return null;
            } else {
                if (keyListener instanceof NumberKeyListener) {
                    return keyListener;
                } else {
                    return new EmojiKeyListener(keyListener);
                }
            }
        }

        boolean isEnabled() {
            return this.watcher.isEnabled();
        }

        InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
            // Skips wrapping when the connection is already an EmojiInputConnection, so it never
            // gets wrapped twice.
            return (InputConnection)(inputConnection instanceof EmojiInputConnection ? inputConnection : new EmojiInputConnection(this.editText, inputConnection, editorInfo));
        }

        void setEnabled(boolean enabled) {
            this.watcher.setEnabled(enabled);
        }
    }

    abstract static class HelperDelegate {

        HelperDelegate() {
        }

        abstract KeyListener filterKeyListener(KeyListener keyListener);

        abstract boolean isEnabled();

        abstract InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo editorInfo);

        abstract void setEnabled(boolean enabled);
    }
}
