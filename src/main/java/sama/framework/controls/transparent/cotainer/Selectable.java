package sama.framework.controls.transparent.cotainer;

/**
 * A child of a SelectionContainer that handles its own touches: a drag over it does not
 * extend the text selection.
 */
public interface Selectable {
}
