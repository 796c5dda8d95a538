package com.game.runner;

import com.nordalin.msdfhj.lane.Bird;
import com.nordalin.msdfhj.lane.BadguyStar;
import com.nordalin.msdfhj.lane.Mammal;
import com.nordalin.msdfhj.lane.MammalStar;
import com.nordalin.msdfhj.lane.TimedSprite;

import java.util.Random;
import java.util.Stack;

/**
 * Reuses game objects by type. Each acquire pops a pooled instance or builds a new one, then fully
 * re-initialises it through its start or launch method. Pools only ever grow.
 */
public final class EntityPool {
    private GameWorld context;
    private SpriteManifest resources;

    private Stack aPool;
    private Stack bPool;
    private Stack cPool;
    private Stack dPool;
    private Stack jPool;
    private Stack qPool;
    private Stack rPool;
    private Stack uPool;
    private Stack vPool;
    private Stack wPool;
    private Stack yPool;

    public EntityPool(GameWorld context, SpriteManifest resources) {
        this.aPool = new Stack();
        this.bPool = new Stack();
        this.cPool = new Stack();
        this.dPool = new Stack();
        this.jPool = new Stack();
        this.qPool = new Stack();
        this.rPool = new Stack();
        this.uPool = new Stack();
        this.vPool = new Stack();
        this.wPool = new Stack();
        this.yPool = new Stack();
        this.context = context;
        this.resources = resources;
    }

    /**
     * Overloads differ only in parameter types. An int first argument here resolves to the long
     * overload (Banner), because long widens to float. Pass a float to get a TimedSprite.
     */
    public final TimedSprite acquire(float time, Random random) {
        TimedSprite obj;
        if (this.aPool.isEmpty()) {
            obj = new TimedSprite(this.resources, this.context);
        } else {
            obj = (TimedSprite) this.aPool.pop();
        }
        obj.spawn(time, random);
        return obj;
    }

    public final Mammal acquire(float power, float startY, float x, float y, float z) {
        Mammal obj;
        if (this.bPool.isEmpty()) {
            obj = new Mammal(this.resources, this.context);
        } else {
            obj = (Mammal) this.bPool.pop();
        }
        obj.launch(power, startY, x, y, z);
        return obj;
    }

    /**
     * With (long, boolean) overloads also present, an int x here picks BadguyStar instead.
     */
    public final Bird acquire(float x, float y) {
        Bird obj;
        if (this.cPool.isEmpty()) {
            obj = new Bird(this.resources, this.context);
        } else {
            obj = (Bird) this.cPool.pop();
        }
        obj.spawn(x, y);
        return obj;
    }

    public final BadguyStar acquire(long time, boolean flip) {
        BadguyStar obj;
        if (this.dPool.isEmpty()) {
            obj = new BadguyStar(this.resources, this.context);
        } else {
            obj = (BadguyStar) this.dPool.pop();
        }
        obj.start(time, flip);
        return obj;
    }

    public final MammalStar acquire(long time, Random random, float velocity) {
        MammalStar obj;
        if (this.jPool.isEmpty()) {
            obj = new MammalStar(this.resources, this.context);
        } else {
            obj = (MammalStar) this.jPool.pop();
        }
        // Draws one value from the shared Random, which shifts every later random draw.
        obj.start(time, random.nextBoolean(), velocity);
        return obj;
    }

    public final com.nordalin.msdfhj.lane.Banner acquire(long time, Random random) {
        com.nordalin.msdfhj.lane.Banner obj;
        if (this.qPool.isEmpty()) {
            obj = new com.nordalin.msdfhj.lane.Banner(this.resources, this.context);
        } else {
            obj = (com.nordalin.msdfhj.lane.Banner) this.qPool.pop();
        }
        obj.reset(time, random);
        return obj;
    }

    public final com.nordalin.msdfhj.lane.DartStar acquire(long time, boolean flip, float x, float y) {
        com.nordalin.msdfhj.lane.DartStar obj;
        if (this.rPool.isEmpty()) {
            obj = new com.nordalin.msdfhj.lane.DartStar(this.resources, this.context);
        } else {
            obj = (com.nordalin.msdfhj.lane.DartStar) this.rPool.pop();
        }
        obj.launch(time, flip, x, y);
        return obj;
    }

    /**
     * An int startY resolves to acquire(long, boolean), not to this method.
     */
    public final com.nordalin.msdfhj.lane.BadguyStar2 acquire(float startY, boolean flip) {
        com.nordalin.msdfhj.lane.BadguyStar2 obj;
        if (this.uPool.isEmpty()) {
            obj = new com.nordalin.msdfhj.lane.BadguyStar2(this.resources, this.context);
        } else {
            obj = (com.nordalin.msdfhj.lane.BadguyStar2) this.uPool.pop();
        }
        obj.launch(startY, flip);
        return obj;
    }

    /**
     * The first matching instanceof wins, so a subtype must be tested before any supertype.
     * Unmatched objects and null are dropped without pooling. Releasing one instance twice stores
     * it twice, so two later acquires return the same object.
     */
    public final void release(GameObject obj) {
        if (obj instanceof com.nordalin.msdfhj.lane.Banner) {
            this.qPool.add((com.nordalin.msdfhj.lane.Banner) obj);
        } else if (obj instanceof com.nordalin.msdfhj.lane.BirdStar) {
            this.vPool.add((com.nordalin.msdfhj.lane.BirdStar) obj);
        } else if (obj instanceof MammalStar) {
            this.jPool.add((MammalStar) obj);
        } else if (obj instanceof BadguyStar) {
            this.dPool.add((BadguyStar) obj);
        } else if (obj instanceof com.nordalin.msdfhj.lane.DartStar) {
            this.rPool.add((com.nordalin.msdfhj.lane.DartStar) obj);
        } else if (obj instanceof com.nordalin.msdfhj.lane.ShellStar) {
            this.yPool.add((com.nordalin.msdfhj.lane.ShellStar) obj);
        } else if (obj instanceof com.nordalin.msdfhj.lane.BalconyStar) {
            this.wPool.add((com.nordalin.msdfhj.lane.BalconyStar) obj);
        } else if (obj instanceof Mammal) {
            this.bPool.add((Mammal) obj);
        } else if (obj instanceof com.nordalin.msdfhj.lane.BadguyStar2) {
            this.uPool.add((com.nordalin.msdfhj.lane.BadguyStar2) obj);
        } else if (obj instanceof TimedSprite) {
            this.aPool.add((TimedSprite) obj);
        } else if (obj instanceof Bird) {
            this.cPool.add((Bird) obj);
        }
    }

    /**
     * Named separately because acquire(long, Random, float) already belongs to MammalStar.
     */
    public final com.nordalin.msdfhj.lane.BirdStar acquireBirdStar(long time, Random random, float velocity) {
        com.nordalin.msdfhj.lane.BirdStar obj;
        if (this.vPool.isEmpty()) {
            obj = new com.nordalin.msdfhj.lane.BirdStar(this.resources, this.context);
        } else {
            obj = (com.nordalin.msdfhj.lane.BirdStar) this.vPool.pop();
        }
        obj.launch(time, random.nextBoolean(), velocity);
        return obj;
    }

    /**
     * Named separately because acquire(long, Random) already returns a Banner.
     */
    public final com.nordalin.msdfhj.lane.BalconyStar acquireBalconyStar(long time, Random random) {
        com.nordalin.msdfhj.lane.BalconyStar obj;
        if (this.wPool.isEmpty()) {
            obj = new com.nordalin.msdfhj.lane.BalconyStar(this.resources, this.context);
        } else {
            obj = (com.nordalin.msdfhj.lane.BalconyStar) this.wPool.pop();
        }
        obj.launch(time, random.nextBoolean());
        return obj;
    }

    /**
     * Named separately for the same clash with the Banner acquire(long, Random).
     */
    public final com.nordalin.msdfhj.lane.ShellStar acquireShellStar(long time, Random random) {
        com.nordalin.msdfhj.lane.ShellStar obj;
        if (this.yPool.isEmpty()) {
            obj = new com.nordalin.msdfhj.lane.ShellStar(this.resources, this.context);
        } else {
            obj = (com.nordalin.msdfhj.lane.ShellStar) this.yPool.pop();
        }
        obj.launch(time, random.nextBoolean());
        return obj;
    }
}
