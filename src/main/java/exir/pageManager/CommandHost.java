/*
 * Host contract: reload, run a command by id, report a selected value and expose the page.
 */
package exir.pageManager;

public interface CommandHost {
    void reload();
    void executeCommand(int id);
    int getSelectedValue();
	CommandPage getPage();
}
