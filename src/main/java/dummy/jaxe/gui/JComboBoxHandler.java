package dummy.jaxe.gui;

/**
 * Handler for the dialogs' combo boxes; the dialogs declare one but have no combo box to handle.
 */
class JComboBoxHandler
{
}
