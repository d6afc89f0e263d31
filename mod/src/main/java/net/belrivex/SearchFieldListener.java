package net.belrivex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * While the search field holds text, the block list shows every known block name that contains it,
 * ignoring case. An empty field gives the list back to refresh.
 */
final class SearchFieldListener implements DocumentListener
{
    private XRayInterface window;

    SearchFieldListener(XRayInterface window)
    {
        this.window = window;
    }

    @Override
    public final void insertUpdate(DocumentEvent event)
    {
        this.filter();
    }

    @Override
    public final void removeUpdate(DocumentEvent event)
    {
        this.filter();
    }

    @Override
    public final void changedUpdate(DocumentEvent event)
    {
        // only attributes changed, not the text
    }

    private void filter()
    {
        String search = this.window.searchField.getText().toLowerCase();

        if (search.isEmpty())
        {
            this.window.refresh();
        }
        else
        {
            List<String> matches = new ArrayList<>();

            for (String block : this.window.blocks)
            {
                if (block.toLowerCase().contains(search))
                {
                    matches.add(block);
                }
            }

            this.window.blockList.setListData(matches.toArray(new String[matches.size()]));
        }
    }
}
