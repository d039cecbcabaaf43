/*
 * Holds one weight and height measurement with its date, notes and child id, as unchanging values;
 * no units are fixed here.
 */
package unit.projeto.appbaby.model;

/**
 * A row of the dimensoes table: one weight and height measurement of a child on a date.
 */
public class PesoAltura {

    private long id;
    private double peso;
    private double altura;
    private long data;
    private String observacoes;
    private long idCrianca;

    public PesoAltura(double peso, double altura, long data, String observacoes, long idCrianca) {
        this.peso = peso;
        this.altura = altura;
        this.data = data;
        this.observacoes = observacoes;
        this.idCrianca = idCrianca;
    }

    /**
     * Carries id and notes, but idCrianca stays 0.
     */
    public PesoAltura(long id, double peso, double altura, long data, String observacoes) {
        this(peso, altura, data, observacoes, 0);
        this.id = id;
    }

    /**
     * Carries id and child id, but observacoes stays null.
     */
    public PesoAltura(long id, double peso, double altura, long data, long idCrianca) {
        this(peso, altura, data, null, idCrianca);
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public double getPeso() {
        return peso;
    }

    public double getAltura() {
        return altura;
    }

    public long getData() {
        return data;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public long getIdCrianca() {
        return idCrianca;
    }
}
