package testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks through a view tree as a person looks at a screen.
 */
public class Views {

    /** The views of the given class under root, in drawing order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    /** The texts of the text views under root that are shown. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (TextView view : all(root, TextView.class)) {
            // isShown also needs every ancestor to be visible, so text inside hidden parents is
            // left out.
            if (view.isShown()) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** The first shown view whose text is the given text. */
    public static TextView withText(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            if (view.isShown() && text.equals(view.getText().toString())) {
                return view;
            }
        }
        // Lists the shown texts, so a failing test tells what the screen held.
        throw new AssertionError("no view shows " + text + " in " + texts(root));
    }

    /** Taps the text, as a finger does: the nearest clickable view that holds it gets the click. */
    public static void click(View root, String text) {
        View view = withText(root, text);
        // If no view on the way up has a click listener, the topmost view gets performClick.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // Depth first with the parent before its children, so the order follows each group's child
        // order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
