/*
 * Response event wrapping a list of Mpl objects; the list is stored by reference and returned as
 * is.
 */
package hp.enterprise.print.eventing.events;

import hp.enterprise.print.mpl.Mpl;

import java.util.List;

@SuppressWarnings("unused")
public class GetMplInformationResponseEvent {
    private List<Mpl> mplList;

    public GetMplInformationResponseEvent(List<Mpl> list) {
        mplList = list;
    }

    public List<Mpl> getMplList() {
        return mplList;
    }
}
