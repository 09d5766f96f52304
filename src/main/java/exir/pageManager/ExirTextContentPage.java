/*
 * Text content page that keeps all behavior of ExirMultiContentPage.
 */
package exir.pageManager;

public class ExirTextContentPage extends ExirMultiContentPage {
}
