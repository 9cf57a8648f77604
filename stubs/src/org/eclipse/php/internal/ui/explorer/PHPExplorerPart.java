/* Stand-in for PDT's PHPExplorerPart: a tree of the PHP projects of the script model and their resources (not the real PDT code). */
package org.eclipse.php.internal.ui.explorer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.internal.core.Model;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.part.ViewPart;

/**
 * PDT's own explorer builds on the DLTK script explorer and shows script model elements, while
 * this stub shows plain workspace resources, so its tree and the selection it provides hold
 * IProject and IResource objects instead.
 */
public class PHPExplorerPart extends ViewPart implements ISetSelectionTarget {

	private TreeViewer viewer;

	/** Refreshes the tree after workspace changes, so new projects and files show up. */
	private final IResourceChangeListener refresher = event -> {
		TreeViewer tree = viewer;
		if (tree != null && !tree.getControl().isDisposed()) {
			tree.getControl().getDisplay().asyncExec(() -> {
				if (!tree.getControl().isDisposed()) {
					tree.refresh();
				}
			});
		}
	};

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ModelContentProvider());
		viewer.setLabelProvider(new WorkbenchLabelProvider());
		viewer.setInput(new Model());
		getSite().setSelectionProvider(viewer);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(refresher, IResourceChangeEvent.POST_CHANGE);
	}

	public TreeViewer getTreeViewer() {
		return viewer;
	}

	@Override
	public void selectReveal(ISelection selection) {
		viewer.setSelection(selection, true);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(refresher);
		super.dispose();
	}

	/** The model's script projects as IProjects at the top, then each container's members. */
	private static final class ModelContentProvider implements ITreeContentProvider {

		@Override
		public Object[] getElements(Object input) {
			if (!(input instanceof Model)) {
				return new Object[0];
			}
			List<IProject> projects = new ArrayList<IProject>();
			for (IScriptProject child : ((Model) input).getElementInfo().getChildren()) {
				projects.add(child.getProject());
			}
			return projects.toArray();
		}

		@Override
		public Object[] getChildren(Object element) {
			if (element instanceof IContainer && ((IContainer) element).isAccessible()) {
				try {
					return ((IContainer) element).members();
				} catch (CoreException e) {
					// unreadable: shown without children
				}
			}
			return new Object[0];
		}

		@Override
		public Object getParent(Object element) {
			if (element instanceof IResource && !(element instanceof IProject)) {
				return ((IResource) element).getParent();
			}
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			return getChildren(element).length > 0;
		}
	}
}
