/*
 * Unit of work whose execute result is then passed to postExecute.
 */
package hp.enterprise.print.util;

public interface ICommand2<T>
{
    public T execute();
    public void postExecute(T t);
}
