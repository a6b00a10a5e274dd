package app.graph;

import androidx.collection.SimpleArrayMap;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.core.util.Pools;

/**
 * A directed acyclic graph (DAG) data structure supporting node and edge registration,
 * cycle detection, and topological sorting.
 *
 * Reuses adjacency lists through an internal pool to reduce allocations.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DirectedGraph<T> {
    /**
     * Pool of ArrayList instances to recycle graph edges (adjacency lists).
     * Helps minimize GC allocations during repeated graph modifications/sortings.
     */
    public final Pools.Pool<ArrayList<T>> listPool = new Pools.SimplePool<>(10);
    /**
     * A null value marks a registered node with no outgoing edges, so a null lookup alone does not
     * show whether a node exists; use contains for that.
     */
    public final SimpleArrayMap<T, ArrayList<T>> adjacencyMap = new SimpleArrayMap<>();
    /**
     * Reused by every getSortedNodes call, so the returned list is overwritten by the next call.
     */
    public final ArrayList<T> sortedResult = new ArrayList<>();
    public final HashSet<T> visitedNodes = new HashSet<>();

    /**
     * Adds a node to the graph if it does not exist.
     *
     * @param node The node to register.
     */
    public final void addNode(@NonNull T node) {
        if (!this.adjacencyMap.containsKey(node)) {
            // Null instead of an empty list, so nodes without edges hold no pooled list.
            this.adjacencyMap.put(node, null);
        }
    }

    /**
     * Registers a directed edge [from] -> [to] between two nodes.
     * Both nodes must already be in the graph before calling this.
     *
     * @param from Source node.
     * @param to Destination node.
     * @throws IllegalArgumentException if either node is not registered in the graph.
     */
    public final void addEdge(@NonNull T from, @NonNull T to) {
        if (!this.adjacencyMap.containsKey(from) || !this.adjacencyMap.containsKey(to)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }
        ArrayList<T> edges = this.adjacencyMap.get(from);
        if (edges == null) {
            edges = obtainList();
            this.adjacencyMap.put(from, edges);
        }
        // Duplicate edges are not filtered and are stored twice; a self-edge makes getSortedNodes
        // throw.
        edges.add(to);
    }

    /**
     * Removes all registered nodes and edges from the graph, recycling internal lists into the pool.
     */
    public final void clear() {
        int index = 0;
        for (int size = this.adjacencyMap.size(); index < size; index++) {
            ArrayList<T> edges = this.adjacencyMap.valueAt(index);
            if (edges != null) {
                recycleList(edges);
            }
        }
        // Entries are dropped only after the loop has recycled their lists through the map.
        this.adjacencyMap.clear();
    }

    /**
     * Returns true if the node is registered in the graph.
     *
     * @param node The node to check.
     * @return true if present, false otherwise.
     */
    public final boolean contains(@NonNull T node) {
        return this.adjacencyMap.containsKey(node);
    }

    /**
     * Performs depth-first traversal to visit nodes and detect cyclic dependencies.
     */
    public final void visitDepthFirst(T node, ArrayList<T> result, HashSet<T> visiting) {
        // Emitted nodes are skipped, keeping each node once in the result.
        if (result.contains(node)) {
            return;
        }
        // A node still on the current path means an edge leads back to it.
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);
        ArrayList<T> edges = this.adjacencyMap.get(node);
        if (edges != null) {
            int index = 0;
            for (int size = edges.size(); index < size; index++) {
                visitDepthFirst(edges.get(index), result, visiting);
            }
        }
        // Removed on the way back out so a node reached along two separate paths is not mistaken
        // for a cycle.
        visiting.remove(node);
        // A node is appended only after everything it points to; for the edge A -> B the result is
        // [B, A].
        result.add(node);
    }

    /**
     * Obtains an ArrayList from the reuse pool or instantiates a new one.
     */
    @NonNull
    public final ArrayList<T> obtainList() {
        ArrayList<T> list = this.listPool.acquire();
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Returns the list of nodes directly reachable from the given node, or null if it has no outgoing edges.
     *
     * @param node Source node.
     * @return List of children, or null.
     */
    @Nullable
    public final List getAdjacent(@NonNull T node) {
        return this.adjacencyMap.get(node);
    }

    /**
     * Returns the list of parent nodes that have a direct edge pointing to [node].
     *
     * @param node Target node.
     * @return List of predecessors, or null if none are found.
     */
    @Nullable
    public final List<T> getPredecessors(@NonNull T node) {
        // Returns null rather than an empty list when nothing points to node.
        ArrayList<T> predecessors = null;
        int index = 0;
        for (int size = this.adjacencyMap.size(); index < size; index++) {
            ArrayList<T> edges = this.adjacencyMap.valueAt(index);
            if (edges != null && edges.contains(node)) {
                if (predecessors == null) {
                    predecessors = new ArrayList<>();
                }
                predecessors.add(this.adjacencyMap.keyAt(index));
            }
        }
        return predecessors;
    }

    /**
     * Performs a topological sort via depth-first traversal and returns the sorted node sequence.
     * Detects and throws a RuntimeException if cyclic dependencies are detected.
     *
     * @return ArrayList containing topologically sorted nodes.
     */
    @NonNull
    public final ArrayList<T> getSortedNodes() {
        // Both buffers are cleared first, so a cycle exception from an earlier call leaves no
        // stale state behind.
        this.sortedResult.clear();
        this.visitedNodes.clear();
        int index = 0;
        for (int size = this.adjacencyMap.size(); index < size; index++) {
            // Every registered node is used as a root, so nodes with no edges still appear in the
            // result.
            visitDepthFirst(this.adjacencyMap.keyAt(index), this.sortedResult, this.visitedNodes);
        }
        return this.sortedResult;
    }

    /**
     * Returns true if there is at least one directed edge pointing to the given node.
     *
     * @param node The target node.
     * @return true if it has predecessors, false otherwise.
     */
    public final boolean hasIncomingEdge(@NonNull T node) {
        int index = 0;
        for (int size = this.adjacencyMap.size(); index < size; index++) {
            ArrayList<T> edges = this.adjacencyMap.valueAt(index);
            if (edges != null && edges.contains(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recycles the given list by clearing it and returning it to the pool.
     */
    public final void recycleList(@NonNull ArrayList<T> list) {
        list.clear();
        // Cleared before release so a reused list starts empty.
        this.listPool.release(list);
    }

    /**
     * Returns the total number of registered nodes in the graph.
     *
     * @return size of the adjacency map.
     */
    public final int getNodeCount() {
        return this.adjacencyMap.size();
    }
}
