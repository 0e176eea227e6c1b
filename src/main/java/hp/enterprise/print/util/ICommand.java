/*
 * Unit of work without a result, run by AsyncCallback.run.
 */
package hp.enterprise.print.util;

public interface ICommand
{
    public void execute();
}
